/*
 * Adapter row for one reward entry; only receiveFlag is var and can change after construction.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class SignInfo(
    val amount: String,
    val curDay: Int,
    val otherValue: String,
    var receiveFlag: Int,
    val rewardValue: String,
    val ruleId: Int
): HolderData

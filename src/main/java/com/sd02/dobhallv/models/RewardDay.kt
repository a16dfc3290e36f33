/*
 * One day's reward entry; implementing HolderData lets it serve as adapter item data.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class RewardDay(
    val receiveFlag: Int,
    val rewardAmount: String,
    val rewardDay: Int
) : HolderData

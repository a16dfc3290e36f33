/*
 * One withdrawal entry with amount, time and type, usable as adapter holder data.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class WithdrawBanRecordData(
    val action_money: Double,
    val action_time: String,
    val action_type: String
) : HolderData

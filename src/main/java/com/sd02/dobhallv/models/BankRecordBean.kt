/*
 * One bank record row used as adapter HolderData; money fields are non-null Doubles and text
 * fields may be null.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class BankRecordBean(
    val action_money: Double,
    val action_time: String?,
    val action_type: String?,
    val end_money: Double,
    val remark: String?,
    val start_money: Double,
    val status: Int,
    val to_uid: String?,
    val order_num: String?
) : HolderData

/*
 * A payment record with ids, amount and order number; its string fields are nullable.
 */
package com.sd02.dobhallv.models

data class AccountPayData(
    val id: Int,
    val user_id: Int,
    val real_money: String?,
    val order_num: String?,
    val trade_num: Int,
    val pay_type: String?
)

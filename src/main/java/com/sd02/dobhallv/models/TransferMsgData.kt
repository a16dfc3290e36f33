/*
 * Holds a user id, a money amount, and an optional order number and remark.
 */
package com.sd02.dobhallv.models

data class TransferMsgData(
    val user_id:Int,
    val real_money:Double,
    val order_num:String?,
    val remark:String?
)

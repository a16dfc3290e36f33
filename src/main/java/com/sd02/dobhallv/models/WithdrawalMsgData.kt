/*
 * user_id and real_money are required, while order_num, remark and autoremark may be null.
 */
package com.sd02.dobhallv.models

data class WithdrawalMsgData(val user_id:Int,val real_money:Double,val order_num:String?,val remark:String?,val autoremark:String?)

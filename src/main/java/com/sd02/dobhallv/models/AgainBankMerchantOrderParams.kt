/*
 * Groups a non-null order number, order source and integer type into one object.
 */
package com.sd02.dobhallv.models

data class AgainBankMerchantOrderParams(
        val orderNo:String,
        val orderSource:String,
        val type:Int
)

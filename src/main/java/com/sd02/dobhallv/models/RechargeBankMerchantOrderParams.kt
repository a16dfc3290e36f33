/*
 * Four non-null request values: money amount, phone, order source and project category.
 */
package com.sd02.dobhallv.models

data class RechargeBankMerchantOrderParams(val money:Double,val phone:String,val orderSource:String,val projectCategory:Int)

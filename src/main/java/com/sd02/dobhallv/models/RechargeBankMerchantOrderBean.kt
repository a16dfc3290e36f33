/*
 * Holds three nullable fields: orederNum, para, and the lastOrderInfo string list.
 */
package com.sd02.dobhallv.models

data class RechargeBankMerchantOrderBean(val orederNum:String?,val para:String?,val lastOrderInfo:List<String>?)

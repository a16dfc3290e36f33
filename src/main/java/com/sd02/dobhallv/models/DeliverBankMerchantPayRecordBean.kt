/*
 * Both tables are nullable lists of string rows, so readers must handle null.
 */
package com.sd02.dobhallv.models

data class DeliverBankMerchantPayRecordBean(
    val pay_order: List<List<String>>?,
    val pay_record: List<List<String>>?
)

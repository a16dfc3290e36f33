/*
 * Carries withdrawal records and orders as nullable lists of untyped rows.
 */
package com.sd02.dobhallv.models

data class VipWithdrawRecordBean(
    val withdrawal_record: List<List<Any>>?,
    val withdrawal_order: List<List<Any>>?
)

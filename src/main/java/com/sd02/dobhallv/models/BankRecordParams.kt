/*
 * Query parameters for a paged bank record search; only category may be null.
 */
package com.sd02.dobhallv.models

data class BankRecordParams(
    val category: String?,
    val start_date: String,
    val end_date: String,
    val pageindex: Int,
    val pagesize: Int
)

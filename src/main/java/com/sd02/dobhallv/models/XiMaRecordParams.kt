/*
 * Request parameters: a page index, a page size and a date_type string.
 */
package com.sd02.dobhallv.models

data class XiMaRecordParams(
    val pageindex: Int,
    val pagesize: Int,
    val date_type: String,
)

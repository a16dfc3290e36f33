/*
 * Adds non-null start_date and end_date strings to a page index and page size.
 */
package com.sd02.dobhallv.models

data class PageParams2(
    val pageindex: Int,
    val pagesize: Int,
    val start_date: String,
    val end_date: String
)

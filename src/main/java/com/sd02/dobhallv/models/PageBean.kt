/*
 * Holds paging figures: total, page count, page size and page index, all non-null Ints.
 */
package com.sd02.dobhallv.models

data class PageBean(
    val total:Int,
    val pagecount:Int,
    val pagesize:Int,
    val pageindex:Int
)

/*
 * Pairs a page index with a page size, both non-null Ints.
 */
package com.sd02.dobhallv.models

data class PageParams(
    val pageindex: Int,
    val pagesize: Int
)

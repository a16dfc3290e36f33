/*
 * Like DZNNDealBean without chipnum, with timeout named t, plus a type2 Int.
 */
package com.sd02.dobhallv.localgame.models

data class DealBean(
    val cards: List<Int>,
    val t: Double,
    val type: Int,
    val markcards: List<Int>,
    val type2 :Int
)

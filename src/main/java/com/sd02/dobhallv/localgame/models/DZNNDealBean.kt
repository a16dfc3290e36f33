/*
 * Holds cards, markcards, chipnum, type and a Double timeout as immutable values.
 */
package com.sd02.dobhallv.localgame.models

data class DZNNDealBean(
    val cards: List<Int>,
    val chipnum: Int,
    val timeout: Double,
    val type: Int,
    val markcards: List<Int>
)

/*
 * Holds four numeric fields, one of them fractional, plus top10, whose inner lists are typed Any,
 * so each element must be cast before use.
 */
package com.pg.zjhbs.model

data class NewRankBean(
    val cn: Int,
    val lefttime: Double,
    val rank: Int,
    val step: Int,
    val top10: List<List<Any>>
)

/*
 * Holds desk counters, match time, money amounts, and top10 as rows of untyped values.
 */
package com.pg.zjhbs.model

data class DeskBean(
    val cn: Int,
    val matchtime: Double,
    val playedtimes: Int,
    val round: Int,
    val step: Int,
    val top10: List<List<Any>>,
    val top_money: Double,
    val unit_money: Double
)

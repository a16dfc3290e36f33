/*
 * Holds one immutable record of game values; cards, is_overtime and min_max_money are nullable, so
 * readers must handle their absence.
 */
package com.pg.zjhbs.model

data class FoldBean(
        val rank: List<Int>,
        val card_type: Int,
        val cards: List<Int>?,
        val cs: List<Any>,
        val delay_time: Int,
        val is_overtime: Boolean?,
        val min_max_money: List<Double>?,
        val opt: List<Any>,
        val pk: Int,
        val ply: Int,
        val time: Int,
        val uid: Int,
        val overtimes: Int)

/*
 * Immutable round-state payload with 21 properties; as a data class it gets value equality, copy
 * and componentN over all of them. Unlike RunBean, every property is non-null and time is a
 * Double.
 */
package com.pg.zjhbs.model

data class Run2Bean(
        val rank: List<Int>,
        val card_type: Int,
        val cards: List<Int>,
        val chip: List<Int>,
        val cs: List<List<Any>>,
        val is_show: Int,
        val manage: Boolean,
        val min_max_money: List<Int>,
        val opt: List<Any>,
        val overtimes: Int,
        val pid: List<Int>,
        val pk: Int,
        val rm: List<Int>,
        val time: Double,
        val round: Int,
        val round2: Int,
        val unitgrow_money: Int,
        val unitgrow_money2: Int,
        val desk_round: Int,
        val max_round: Int,
        val max_overtimes: Int
)

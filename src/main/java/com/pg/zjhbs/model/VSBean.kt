/*
 * Describes one head-to-head round: ranks, cards, chips, player ids, pot counters and timing.
 */
package com.pg.zjhbs.model

import com.google.gson.annotations.SerializedName

data class VSBean(
    val rank: List<Int>,
    val card_type: Int,
    val cards: List<Int>,
    val chip: List<Int>,
    val min_max_money: List<Double>,
    val opt: List<Any>,
    val pid: List<List<Int>>,
    val pk: Int,
    val ply: Int,
    val surplus_money: Double,
    @SerializedName("throw")
    val isGZYZ: Boolean,
    val time: Int
)

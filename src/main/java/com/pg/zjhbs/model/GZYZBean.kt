/*
 * Carries chip, winnings and timing values as an immutable record; opt and min_max_money may be
 * null.
 */
package com.pg.zjhbs.model

data class GZYZBean(
        val chip: Int,
        val chip2: Int,
        val opt: List<Any>?,
        val gzyz_uid: Int,
        val ply: Int,
        val win_money: Double,
        val time: Int,
        val min_max_money: List<Double>?,
        val chip_count: Int)

/*
 * Carries a set of match settings as read-only values, compared and copied field by field.
 */
package com.pg.zjhbs.model

/**
 * Every property is non-null and has no default, so building one requires all twenty-four values.
 */
data class ApplyBean(
    val awards: List<List<String>>,
    val cantrebuy: Boolean,
    val close: Boolean,
    val cn: Int,
    val delay: Boolean,
    val desk_round: Int,
    val fee: Int,
    val full: Boolean,
    val initscore: Int,
    val interval_time: Int,
    val join_rank: Int,
    val late: Boolean,
    val matchtime: String,
    val max_round: Int,
    val maxcn: Int,
    val mincn: Int,
    val restseconds: Int,
    val step1time: Int,
    val step2_initscore: Int,
    val step2_line: Int,
    val step2time: Int,
    val strange: Boolean,
    val unit_money: Double,
    val overtimes: Int
)

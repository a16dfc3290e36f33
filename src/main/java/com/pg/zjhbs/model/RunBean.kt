/*
 * Immutable snapshot of a table's round state: seat order, banker, chip totals, per-player ready,
 * in-game and remaining-chip lists, and timers.
 */
package com.pg.zjhbs.model

/**
 * Only max_overtimes, desk_round and max_round are nullable, so readers must handle null for those
 * three. Per the field notes, surplus_money_info follows player order, so each index refers to one
 * player.
 */
data class RunBean(
        val rank: List<Int>, // 玩家排序，顺序为座位号
        val banker: Int, //	坐庄玩家id
        val chip_count: Int, // 总筹码
        val is_show: Int, // 1：游戏结束，2：非游戏结束
        val min_max_money: List<Double>, // [小倍, 大倍]
        val opt: List<Any>,
        val over_score: Int, // 游戏结束分数
        val pk: Int, // 0：普通场，1：pk场
        val ply: Int, // 人数
        val rm: List<Int>, // 准备状态，1：准备，0：未准备
        val round: Int, // 轮次（两个参加游戏的人就2轮，三个玩就3轮，以此类推）
        val surplus_money_info: List<List<Double>>, // [剩余筹码，预留字段]，顺序与玩家顺序相同
        val time: Int, // 定时器(秒)，0：游戏结束
        val unitgrow_money: Int,
        val unitgrow_money2: Int,
        val unitgrow_money_t: Int,
        val us: List<Int>, // 1：游戏中，0：弃牌
        val overtimes: Int,
        val max_overtimes: Int?,
        val desk_round: Int?, // 第几局
        val max_round: Int?
)

/*
 * Groups one desk's settings: money amounts and continue_timeout as Doubles, numbers and limits as
 * Ints, multiple as a list.
 */
package com.sd02.dobhallv.localgame.models

data class Deskinfo(
    val continue_timeout: Double,
    val deskno: Int,
    val init_money: Double,
    val max_player_num: Int,
    val max_round: Int,
    val max_unit_money: Double,
    val min_money: Double,
    val multiple: List<Int>,
    val p2p: Int,
    val room_level: Int,
    val top_money: Double,
    val unit_money: Double
)

/*
 * Holds one room's settings and state as immutable values: money limits, entry fee, online counts,
 * times, flags and a host and port. Being a data class, equality, hashing and copy cover all of
 * these properties.
 */
package com.pg.zjhbs.model

/**
 * Every property is non-nullable with no default, so each one must be supplied when an instance is
 * built.
 */
data class RoomBean (
    val cannon_rate: List<Double>,
    val close_reason: String,
    val cmp: String,
    val common_top: Boolean,
    val create_time: String,
    val dbname: String,
    val end_time: String,
    val entry_fee: Int,
    val flex: Boolean,
    val game_type: Int,
    val host: String,
    val init_money: Double,
    val is_active: Boolean,
    val is_end: Boolean,
    val is_old: Boolean,
    val match_id: Int,
    val match_top: Boolean,
    val max_money: Double,
    val max_online: Int,
    val min_money: Double,
    val online_num: Int,
    val port: Int,
    val remark: String,
    val room_id: Int,
    val room_level: Int,
    val room_type: Int,
    val socket_encode: String,
    val star_level: Int,
    val tag: String,
    val title: String,
    val top_money: Double,
    val unit_money: Double,
    val ver: Int,
)

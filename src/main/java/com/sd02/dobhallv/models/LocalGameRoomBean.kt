/*
 * Describes one game room as a flat set of read-only fields, and implements HolderData so a room
 * can be used wherever that type is expected.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

/**
 * All money fields are Double and counts or levels are Int; every String field except
 * socket_encode is nullable, so host, port, title and the rest may be absent.
 */
data class LocalGameRoomBean(
    val room_id: Int,
    val init_money: Double,
    val flex: Boolean,
    val max_money: Double,
    val room_level: Int,
    val match_id: Int,
    val match_top: Boolean,
    val is_active: Boolean,
    val common_top: Boolean,
    val unit_money: Double,
    val host: String?,
    val create_time: String?,
    val is_end: Boolean,
    val is_old: Boolean,
    val port: String?,
    val top_money: Double,
    val remark: String?,
    val close_reason: String?,
    val ver: Int,
    val socket_encode: String,
    val online_num: Int,
    val title: String?,
    val game_type: Int,
    val star_level: Int,
    val min_money: Double,
    val tag: String?,
    val max_online: Int,
    val cmp: String?,
    val room_type: Int,
    val end_time: String?,
    val multiple_room: String?
) : HolderData

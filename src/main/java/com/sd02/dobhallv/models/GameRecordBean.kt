/*
 * One game record row for adapter lists; money values are Doubles except end_money, which is kept
 * as a nullable String.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class GameRecordBean(
    val end_time: String?,
    val game_type: String?,
    val room_type: String?,
    val start_money: Double,
    val win_money: Double,
    val end_money: String?,
    val deal_money: Double,
    val desk_uuid: String?,
    val room_level: String?,
    val mini_type: Int,
    val play_num: Int,
) : HolderData

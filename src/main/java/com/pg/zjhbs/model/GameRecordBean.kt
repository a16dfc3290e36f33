package com.pg.zjhbs.model

import com.sd02.common.adapter.HolderData

/**
 * 游戏记录列表,数据结构
 */
data class GameRecordBean(
    val end_time: String,//时间
    val game_type: String,//游戏类型
    val room_type: String,//房间类型
    val start_money: Double,//初始金额
    val win_money: Double,//赢取金额
    val end_money: Double,//最后金额
    val desk_uuid: String,//房间号
    val room_level: String,//房间倍数
    val play_num: Int//局数
) : HolderData

/*
 * One detailed game record entry with its end time, deal_money and win_money, platform, desk,
 * category, currency and win type; implementing HolderData lets an adapter hold it as item data.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class GameRecordDetailBean(
    val end_time: String?,
    val deal_money: Double,
    val win_money: Double,
    val plat: String?,
    val desk_uuid: String?,
    val game_category: String?,
    val game_name: String?,
    val currency: String?,
    val win_type: String?,
    val title: String?
):HolderData

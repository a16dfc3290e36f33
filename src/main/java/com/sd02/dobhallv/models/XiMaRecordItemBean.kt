/*
 * One record row: name, back_time, game_category, deal and back amounts plus back_rate, usable as
 * HolderData.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class XiMaRecordItemBean(
    val name: String,
    val back_time: String,
    val game_category: String,
    val deal_money: Double,
    val back_money: Double,
    val back_rate: Double,
) : HolderData

/*
 * Holds one player's detail record as integer and double fields, with a nested HistoryCommission
 * and several text fields. All fields are non-null, so every value must be present when an
 * instance is built.
 */
package com.sd02.dobhallv.models

data class PlayerDetailBean(
    val agent_perfom_level: Int,
    val all_flowing_water: Double,
    val avatar_no: Int,
    val dir_agent_lineper: Int,
    val directly: Int,
    val directly_new: Int,

    val history_commission: HistoryCommission,


    val id: Int,
    val register_date: String,
    val reward_money: String,

    val team_num: Int,
    val team_num_new: Int,
    val third_perfom_level: Int,
    val today_commission: String,
    val today_flowing_water: Double,
    val under_id: Int,
    val under_id_new: Int,
    val yesterday_commission: String
)

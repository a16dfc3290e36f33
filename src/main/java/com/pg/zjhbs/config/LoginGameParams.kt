/*
 * Ten read-only values, mostly Int and String, with fixseat as the only Boolean field.
 */
package com.pg.zjhbs.config

data class LoginGameParams(
    val all_npc: Int,
    val client_info: String,
    val client_type: Int,
    val first_money: Int,
    val fixseat: Boolean,
    val linecode: String,
    val password: String,
    val roomid: Int,
    val userid: Int,
    val version: Int,
)

/*
 * Groups the login request fields into one immutable data class, keeping their underscore names
 * unchanged.
 */
package com.sd02.dobhallv.localgame.models

data class LoginParams (
    val all_npc: Int,
    val client_info: String,
    val client_type: Int,
    val first_money: Int,
    val fixseat: Boolean,
    val linecode: String,
    val password: String,
    val roomid: Int,
    val userid: Int,
    val version: Int
)

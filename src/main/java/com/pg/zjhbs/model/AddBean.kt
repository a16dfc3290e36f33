/*
 * Holds one message body as read-only values, with equality, hashing and copying generated by
 * Kotlin.
 */
package com.pg.zjhbs.model

data class AddBean(
    val rank: List<Int>,
    val allin: Boolean,
    val chip: List<Double>,
    val delay_time: Int,
    val min_max_money: List<Double>,
    val opt: List<Any>,
    val pk: Int,
    val ply: Int,
    val surplus_money: Double,
    val time: Int,
    val uid: Int,
    val add_state: Int
)

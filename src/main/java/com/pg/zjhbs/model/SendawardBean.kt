/*
 * Holds one award result, including rank, reason and completion flags, decoded from server data.
 */
package com.pg.zjhbs.model

data class SendawardBean(
    val award: Int,
    val cn: Int,
    val datetime: String,
    val gotticket: Boolean,
    val item: Int,
    val over: Boolean,
    val rank: Int,
    val reason: String,
    val top10: List<List<Any>>
)

/*
 * Holds two optional image strings for one room, either of which may be null.
 */
package com.pg.zjhbs.model

data class RoomImg(
    val tuisai : String?, //推赛图
    val baoming : String?, //报名图
)

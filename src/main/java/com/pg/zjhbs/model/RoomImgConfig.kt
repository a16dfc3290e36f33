/*
 * Groups an optional header list with an optional list of RoomImg entries, so each list may be
 * null or empty.
 */
package com.pg.zjhbs.model

data class RoomImgConfig(
    val header : List<String>?,
    val roomImgs : List<RoomImg>?, //房间图片
)

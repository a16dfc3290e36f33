/*
 * Pairs a room id with two optional background strings, and implements HolderData from the common
 * adapter package.
 */
package com.pg.zjhbs.model

import com.sd02.common.adapter.HolderData

data class RoomData(
    val roomId : Int,
    val applyBg : String?, //参赛背景
    val waitingBg : String?, //候赛背景
) : HolderData

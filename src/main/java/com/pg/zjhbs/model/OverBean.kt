/*
 * Holds integer lists, two integer fields and untyped lists (cs, xj).
 */
package com.pg.zjhbs.model

/**
 * Elements of cs and xj are Any, so readers must check each one's type before casting it.
 */
data class OverBean(
    val rank: List<Int>,
    val cs: List<List<Any>>,
    val time: Int,
    val win: Int,
    val xj: List<Any>
)

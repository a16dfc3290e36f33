/*
 * Pairs a nullable PlayerBean member list with a nullable DeskBean; either may be absent.
 */
package com.pg.zjhbs.model

data class EnterBean(
    val memberinfos: List<PlayerBean>?,
    val deskinfo: DeskBean?
)

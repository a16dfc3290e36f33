/*
 * Groups step, timeout, bid and chipnum with nullable chip, grab_multiple, info and showcard
 * lists, so readers must null-check them.
 */
package com.sd02.dobhallv.localgame.models

data class ReEnterBean(
    val bid: Int,
    val chipnum: Int,
    val chips: List<Int>?,
    val grab_multiple: List<List<Int>>?,      //抢庄倍数
    val infos: List<Info>?,
    val step: Int,
    val timeout: Double,
    val showcard: List<Int>?
)

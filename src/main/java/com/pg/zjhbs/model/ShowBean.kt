/*
 * Carries one player's cards, card type, money bounds and options, keyed by uid.
 */
package com.pg.zjhbs.model

data class ShowBean(
    val card_type: Int,
    val cards: List<Int>,
    val min_max_money: List<Double>,
    val opt: List<Any>,
    val uid: Int
)

/*
 * Read-only holder for the values of one game-over message, mixing Int and Double amounts with
 * per-entry lists.
 */
package com.sd02.dobhallv.localgame.models

/**
 * Entries in hands are typed Any, so readers must cast each element themselves.
 */
data class BrnnGameOverBean(
    val cost_money: Int,
    val dealer_win: Double,
    val dealerpool: List<Int>,
    val hands: List<List<Any>>,
    val into_money: Double,
    val moneys: List<List<Double>>,
    val mybak: Int,
    val mypool: List<Int>,
    val mywin: Double,
    val pot: Int,
    val rank8_wins: List<List<Double>>,
    val tax: Double,
    val timeout: Int,
    val top4_wins: List<List<Double>>,
    val visible_card: Int,
    val win_zodics: List<Int>
)

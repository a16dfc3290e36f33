/*
 * One player's game-over entry, keyed by uid, with the player's cards and two Double amounts.
 */
package com.sd02.dobhallv.localgame.models

data class GameOverInfoBean(
        val uid: Int,
        val cards: MutableList<Int>,
        val type: Int,
        val `final`: Double,
    val is_gold_niuniu: Int,
    val gold_nn_win_money: Double
)

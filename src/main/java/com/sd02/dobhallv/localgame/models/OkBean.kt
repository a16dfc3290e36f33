/*
 * Holds one player's result, keyed by uid, with nullable cards, is_gold_nn and type.
 */
package com.sd02.dobhallv.localgame.models

data class OkBean (
    val cards: List<Int>?,
    val is_gold_nn: Int?,
    val type: Int?,
    val uid: Int
)

/*
 * Immutable record of a card list plus two Int fields, is_gold_nn and type.
 */
package com.sd02.dobhallv.localgame.models

data class CommitBean (
    val cards: List<Int>,
    val is_gold_nn: Int,
    val type: Int
)

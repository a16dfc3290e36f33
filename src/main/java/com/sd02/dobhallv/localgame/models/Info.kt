/*
 * Per-player record keyed by uid, with a card list and integer fields.
 */
package com.sd02.dobhallv.localgame.models

data class Info(
        val cards: MutableList<Int>,
        val `final`: Int,
        val is_commit: Int,
        val type: Int,
        val uid: Int
)

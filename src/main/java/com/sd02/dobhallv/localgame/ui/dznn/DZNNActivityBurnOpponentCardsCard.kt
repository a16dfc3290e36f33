/*
 * Deferred action that un-hides the card's cardView2, and does nothing if that view is null.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import com.sd02.common.extension.setGone
import com.sd02.dobhallv.localgame.models.Card

/**
 * 显示该牌的 cardView2
 */
class DZNNActivityBurnOpponentCardsCard(private val card: Card)
    : () -> Unit {
    override fun invoke() {
        card.cardView2?.setGone(false)
    }
}

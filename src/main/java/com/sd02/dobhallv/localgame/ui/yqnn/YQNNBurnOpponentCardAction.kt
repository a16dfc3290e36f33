/*
 * Callback that calls setGone(false) on the card's cardView2 and does nothing when that view is
 * null.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import com.sd02.common.extension.setGone
import com.sd02.dobhallv.localgame.models.Card

class YQNNBurnOpponentCardAction(
    private val card: Card,
) : () -> Unit {
    override fun invoke() {
        card.cardView2?.apply {
            setGone(false)
        }
    }
}

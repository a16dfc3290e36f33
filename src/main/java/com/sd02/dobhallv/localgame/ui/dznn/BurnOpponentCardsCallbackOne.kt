/*
 * No-op end callback for the coin animation from player 1 to player 2.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.appcompat.widget.AppCompatImageView

/**
 * 结算金币动画结束回调，不做任何处理
 */
object BurnOpponentCardsCallbackOne : (List<AppCompatImageView>) -> Unit {
    override fun invoke(views: List<AppCompatImageView>) {

    }

}

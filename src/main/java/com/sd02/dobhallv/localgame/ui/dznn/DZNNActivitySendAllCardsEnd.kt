/*
 * Runs after all cards are dealt and hides the ivStart and ivOpenCard image views.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R

/**
 * 牌发完后回调
 * 隐藏 ivStart 和 ivOpenCard
 */
class DZNNActivitySendAllCardsEnd(private val activity: DZNNActivity)
    : () -> Unit {
    override fun invoke() {
        // Returns early while the activity is finishing, so no views are looked up or changed.
        if (activity.isFinishing) return
        activity.findViewById<AppCompatImageView>(R.id.ivStart).setGone(true)
        activity.findViewById<AppCompatImageView>(R.id.ivOpenCard).setGone(true)

    }

}

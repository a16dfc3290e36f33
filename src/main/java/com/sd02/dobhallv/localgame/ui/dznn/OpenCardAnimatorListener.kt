/*
 * Card-flip listener in which only the animation end does work, showing the front view and hiding
 * the back. Start, repeat and cancel do nothing, so a cancelled flip leaves both views as they
 * were.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import android.animation.Animator
import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.extension.setGone

/**
 * 翻牌动画结束后显示正面、隐藏背面
 */
class OpenCardAnimatorListener(private val fontView: AppCompatImageView, private val backView: AppCompatImageView)
    : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        fontView.setGone(false)
        backView.setGone(true)
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}

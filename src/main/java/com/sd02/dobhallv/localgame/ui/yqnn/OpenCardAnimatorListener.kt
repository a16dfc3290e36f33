/*
 * Listener for a card flip animation that acts only when the animation ends, calling
 * setGone(false) on the front view and setGone(true) on the back view; a cancelled animation
 * changes neither view.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import android.animation.Animator
import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.extension.setGone

class OpenCardAnimatorListener(
    private val fontView: AppCompatImageView,
    private val backView: AppCompatImageView,
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        fontView.setGone(false)
        backView.setGone(true)
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}

}

package com.sd02.dobhallv.localgame.ui.brnn

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

import com.sd02.dobhallv.R

internal class ZoneMaskAnimationListener(private val views:ArrayList<View>,private val activity:BRNNActivity):Animator.AnimatorListener {
    override fun onAnimationStart(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
        // The views are removed from flParent only after the animation ends, so they stay shown
        // while it runs.
        views.forEach {
            activity.findViewById<FrameLayout>(R.id.flParent).removeView(it)
        }
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}

/*
 * Plays view-animation slides sized as fractions of the view's own width or height, with an
 * optional callback that gets 0 when the slide starts and 1 when it ends. slideToUp and
 * slideToLeft bring the view into its laid-out place from below or from the right. slideToDown and
 * slideToRight move it out of place by one full height or width. Each slide keeps its last frame
 * after it ends.
 */
package com.sd02.common.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import kotlin.jvm.JvmStatic

object AnimationUtil {

    /**
     *
     * @param duration 动画时长
     * @param view 需要做动画的 view 实例
     * @param callback 动画监听回调 0（开始的时候）、1（结束的时候）
     */
    @JvmStatic
    fun slideToUp(view: View,duration: Long = 200L, callback: ((Int) -> Unit)? = null) {
        // Y runs from 1.0 to 0.0 of the view's own height: it starts one full height below its
        // place and ends in place, and X does not move.
        val slide: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            1.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f
        )
        slide.duration = duration
        // fillAfter with fill enabled keeps the final frame after the end instead of snapping back
        // to the untransformed view.
        slide.fillAfter = true
        slide.isFillEnabled = true
        view.startAnimation(slide)
        // The callback is optional; when it is present it receives 0 from onAnimationStart and 1
        // from onAnimationEnd, and repeats are ignored.
        slide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                callback?.invoke(0)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationEnd(animation: Animation) {
                callback?.invoke(1)
            }
        })
    }

    /**
     *
     * @param duration 动画时长
     * @param view 需要做动画的 view 实例
     * @param callback 动画监听回调 0（开始的时候）、1（结束的时候）
     */
    @JvmStatic
    fun slideToDown(view: View, duration: Long = 200L, callback: ((Int) -> Unit)? = null) {
        // Y runs from 0.0 to 1.0 of the view's own height, so the view ends one full height below
        // its laid-out place.
        val slide: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            1.0f
        )
        slide.duration = duration
        // For this slide the kept frame is the shifted one, so the view stays drawn below its
        // place; a view animation moves only the drawing, not the layout bounds or touch area.
        slide.fillAfter = true
        slide.isFillEnabled = true
        view.startAnimation(slide)
        slide.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                callback?.invoke(0)
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                callback?.invoke(1)
            }
        })
    }

    /**
     *
     * @param duration 动画时长
     * @param view 需要做动画的 view 实例
     * @param callback 动画监听回调 0（开始的时候）、1（结束的时候）
     */
    @JvmStatic
    fun slideToLeft(view: View, duration: Long = 200L, callback: ((Int) -> Unit)? = null) {
        // X runs from 1.0 to 0.0 of the view's own width: it starts one full width to the right
        // and slides left into place.
        val slide: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            1.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f
        )
        slide.duration = duration
        slide.fillAfter = true
        slide.isFillEnabled = true // 使其可以控制
        view.startAnimation(slide)
        slide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                callback?.invoke(0)
            }
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                callback?.invoke(1)
            }
        })
    }

    /**
     *
     * @param duration 动画时长
     * @param view 需要做动画的 view 实例
     * @param callback 动画监听回调 0（开始的时候）、1（结束的时候）
     */
    @JvmStatic
    fun slideToRight(view: View,duration: Long = 200L, callback: ((Int) -> Unit)? = null) {
        // X runs from 0.0 to 1.0 of the view's own width, so the view ends drawn one full width to
        // the right of its place.
        val slide: Animation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            1.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f
        )
        slide.duration = duration
        // The kept final frame leaves the view drawn shifted right after the slide, while its
        // layout position stays where it was.
        slide.fillAfter = true
        slide.isFillEnabled = true // 使其可以控制
        view.startAnimation(slide)
        slide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                callback?.invoke(0)
            }
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                callback?.invoke(1)
            }
        })
    }
}

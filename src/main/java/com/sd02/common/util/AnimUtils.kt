/*
 * Builds property animations for views: an entrance that fades content in while lifting it into
 * place, plus two helpers that wrap ObjectAnimator for float or int properties with a given
 * duration.
 */
package com.sd02.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.sd02.common.extension.dp
import com.sd02.common.extension.integer

object AnimUtils {

    /**
     * Alpha goes from 0 to 1 while translationY goes from 40 dp below to 0, together over the
     * platform's long animation time.
     */
    fun contentViewIn(contentView: View) {
        val alpha =
                ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f)

        val translationY =
                ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y,
                        40.dp.toFloat(), 0.0f)

        val animatorSet = AnimatorSet()

        animatorSet.playTogether(alpha, translationY)

        animatorSet.duration = android.R.integer.config_longAnimTime.integer.toLong()

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Makes the view visible as the set begins, so a view hidden beforehand appears only
            // while it animates in.
            override fun onAnimationStart(animation: Animator?) {
                contentView.translationY = 0.0f
                contentView.visibility = View.VISIBLE
            }
            // AnimatorSet also calls onAnimationEnd after a cancel, so the view rests at its
            // laid-out position even if the entrance is cut short.
            override fun onAnimationEnd(animation: Animator?) {
                contentView.translationY = 0.0f
            }
        })
        animatorSet.start()
    }

    /**
     * ObjectAnimator finds the property by name on the target; the values are spread as keyframes,
     * and duration is in milliseconds.
     */
    fun createAnimator(target: Any, propertyName: String, values: FloatArray, duration: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, propertyName, *values).apply {
            this.duration = duration
        }
    }

    fun createAnimator(target: Any, propertyName: String, values: IntArray, duration: Long): ObjectAnimator {
        return ObjectAnimator.ofInt(target, propertyName, *values).apply {
            this.duration = duration
        }
    }


}

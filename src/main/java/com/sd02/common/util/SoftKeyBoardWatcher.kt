/*
 * Detects the soft keyboard from layout changes under an activity's root view and scrolls that
 * root so a chosen view stays above the keyboard. watch registers this as a global layout
 * listener; each layout compares the screen height with the visible window frame. On open the root
 * scrolls up by the part of the target the keyboard would cover, and on close it scrolls back to
 * zero, each animated over 200 ms. unWatch removes the listener.
 */
package com.sd02.common.util

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.sd02.common.extension.getNavigationBarHeight
import com.sd02.common.extension.getStatusBarHeight

open class SoftKeyBoardWatcher(val activityRootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    open var targetView: View? = null

    open var isSoftKeyboardOpened = false

    /**
     * The scroll applied by the last open; onKeyBoardClose animates back from it.
     */
    open var diff = 0

    override fun onGlobalLayout() {
        val r = Rect()
        activityRootView.getWindowVisibleDisplayFrame(r)
        // Example: a 2400 px screen with a 1500 px visible frame gives 900, which counts as open.
        // Both checks are strict, so a gap of exactly 300 changes neither state.
        val heightDiff = Resources.getSystem().displayMetrics.heightPixels - r.height()
        if (!isSoftKeyboardOpened && heightDiff > 300) {
            isSoftKeyboardOpened = true
            onKeyBoardOpen(heightDiff)
        } else if (isSoftKeyboardOpened && heightDiff < 300) {
            isSoftKeyboardOpened = false
            onKeyBoardClose()
        }
    }

    /**
     * 监听的view，该view的底部显示在键盘上方
     */
    fun watch(targetView: View) {
        this.targetView = targetView
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun unWatch() {
        activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        this.targetView = null
    }

    open fun onKeyBoardOpen(heightDiff: Int) {
        val rect = Rect()
        // With no target the rect stays all zeros, so blankH becomes the full screen height and
        // diff is normally negative, which means no scroll.
        targetView?.getGlobalVisibleRect(rect)
        val blankH = Resources.getSystem().displayMetrics.heightPixels - rect.bottom
        // Example: a 2400 px screen with the target's bottom at 1800 gives blankH 600; with
        // heightDiff 900, a status bar of 80 and a navigation bar of 120, diff is 100.
        diff = heightDiff - blankH - getStatusBarHeight() - getNavigationBarHeight()
        //diff  输入框布局需上移的距离
        if (diff > 0) {
            val valueAnimator = ValueAnimator.ofInt(0, diff)
            valueAnimator.duration = 200L
            valueAnimator.addUpdateListener { animation ->
                activityRootView.scrollTo(0, animation?.animatedValue as? Int ?: 0)
            }
            valueAnimator.start()
        }
    }

    open fun onKeyBoardClose() {
        // Scrolls back to zero from the last scroll; onKeyBoardOpen scrolls only a positive diff.
        val valueAnimator = ValueAnimator.ofInt(diff.coerceAtLeast(0), 0)
        valueAnimator.duration = 200L
        valueAnimator.addUpdateListener { animation ->
            activityRootView.scrollTo(0, animation?.animatedValue as? Int ?: 0)
        }
        valueAnimator.start()
    }
}

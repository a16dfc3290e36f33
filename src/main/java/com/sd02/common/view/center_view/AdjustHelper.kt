/*
 * Computes how far down to shift an AbsCenterView's child so that it sits centred in the region
 * named by inCenter, then writes that value as the child's translationY. Parent mode uses the
 * view's height. The scroll modes use the part of the view that is visible, in the view's own
 * coordinates. Screen mode uses the screen height and the view's position on screen.
 */
package com.sd02.common.view.center_view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View

import com.sd02.common.extension.debug
import com.sd02.common.extension.isVisible
import com.sd02.common.util.ScreenUtils

class AdjustHelper (private val context : Context){
    private var deBug: Boolean = false

    /**
     * Cached result for CENTER_IN_VISION; it is never cleared, so later scrolling does not move
     * the child.
     */
    private var firstTranslationY : Float? = null

    private val rect = Rect()
    private val location = IntArray(2)

    fun translateChild(absCenterView: AbsCenterView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !absCenterView .isAttachedToWindow) {
            return
        }
        if (!isVisible(absCenterView)) {
            return
        }
        val inCenter = absCenterView.inCenter

        val child = absCenterView.child
        val translateY = when(inCenter){
            // E.g. a height of 1000 and a child of 200 give 400.
            InCenter.CENTER_IN_PARENT -> (absCenterView.height - child.height)/2F
            InCenter.CENTER_IN_VISION -> {
                // Computed once, then kept
                if (firstTranslationY == null) {
                    firstTranslationY = calculateTranslationInScroll(absCenterView, child)
                }
                firstTranslationY!!
            }
            InCenter.CENTER_IN_SCROLL -> calculateTranslationInScroll(absCenterView, child)
            InCenter.CENTER_IN_SCREEN -> calculateTranslationInScreen(absCenterView, child)
        }
        debug(this, deBug, "translateChild, inCenter = " + inCenter + ", translationY = " + translateY);
        child.translationY = translateY
    }

    private fun calculateTranslationInScroll(
        me : AbsCenterView,
        child: View
    ): Float {

        me.getLocalVisibleRect(rect)

        val visibleHeight = rect.height()

        var translateY = 0F
        // If the child is as tall as the visible part or taller, it stays at the top with 0.
        if (visibleHeight > child.height) {
            // E.g. 800 visible starting 100 down, child 200: offset 400.
            translateY = rect.top + (visibleHeight - child.height) / 2F
        }
        return translateY
    }

    private fun calculateTranslationInScreen(me : AbsCenterView, child: View): Float {

        me.getLocationOnScreen(location)

        val screenHeight = ScreenUtils.getRealHeight(context);

        // E.g. screen 2000, child 200, view top at 300 on screen: 900 - 300 = 600 below the view's
        // top.
        return (screenHeight - child.height)/2F - location[1];
    }

}

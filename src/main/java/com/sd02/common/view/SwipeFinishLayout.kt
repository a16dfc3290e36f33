package com.sd02.common.view

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sd02.common.extension.getStatusBarHeight

/**
 * Swipe right to close: takes the decor view's content into itself and slides it with a horizontal drag from the
 * left part of the screen; a drag past a third of the width closes the page through the action.
 */
class SwipeFinishLayout(context: Context) : FrameLayout(context) {

    interface SwipeToCloseLayoutAction {
        fun onCloseAction()

        /**
         * Whether the page may be swiped closed now.
         */
        fun onScrollToClose(): Boolean

        /**
         * Whether the touch point lies in a child that takes horizontal drags itself.
         */
        fun inChild(rect: Rect?, point: Point?): Boolean
    }

    private var action: SwipeToCloseLayoutAction? = null
    private var enableGesture = true
    private var fullScreen = false
    private var content: View? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun attachToActivity(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        val child = decor.getChildAt(0) ?: return
        decor.removeView(child)
        addView(child)
        content = child
        decor.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setSwipeToCloseLayoutAction(action: SwipeToCloseLayoutAction?) {
        this.action = action
    }

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    fun setActivityFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = action ?: return false
        if (!enableGesture) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // The status bar is above the content unless the page is full screen.
                val point = Point(ev.rawX.toInt(), ev.rawY.toInt() - if (fullScreen) 0 else getStatusBarHeight())
                if (dx > touchSlop && dx > Math.abs(dy) * 2 && action.onScrollToClose() && !action.inChild(Rect(), point)) {
                    dragging = true
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val view = content ?: return false
        if (!dragging && event.actionMasked == MotionEvent.ACTION_MOVE) onInterceptTouchEvent(event)
        if (!dragging) return event.actionMasked == MotionEvent.ACTION_DOWN && enableGesture
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> view.translationX = (event.x - downX).coerceAtLeast(0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (view.translationX > width / 3f && event.actionMasked == MotionEvent.ACTION_UP) {
                    action?.onCloseAction()
                } else {
                    view.animate().translationX(0f).start()
                }
            }
        }
        return true
    }
}

/*
 * Detects the soft keyboard by polling on the background thread that SingleTask starts, comparing
 * the window's visible frame height with the screen height minus the status bar. Objects
 * registered through addCallBack are told about a state only when it changes, and the first poll
 * always reports because status starts at NONE. Screen and status bar heights are read once and
 * then cached. Polling continues until cancel makes isRunning false.
 */
package com.sd02.common.util.keyborad_listener

import android.app.Activity
import android.graphics.Rect
import java.util.concurrent.CopyOnWriteArrayList

class GlobalLayoutListenerTask(private val activity: Activity) : SingleTask<Unit>() {
    private val iKeyBoardCallbackList = CopyOnWriteArrayList<IKeyBoardCallback>()
    /**
     * Last state that was dispatched; NONE until the first poll so that the first result is always
     * reported.
     */
    private var status = NONE
    private val interval = 100L

    /**
     * -1 means the value has not been measured yet; the first read caches it.
     */
    private var fullScreenHeight = -1
    private var statusBarHeight = -1

    companion object {
        private const val NONE = 0
        private const val SHOW = 1
        private const val HIDDEN = 2
    }

    // Polls the visible frame; the keyboard counts as shown when it covers at least a quarter of the screen
    public override fun onTaskRun() {
        while (isRunning) {
            try {
                val r = Rect()
                activity.window.decorView.getWindowVisibleDisplayFrame(r)
                val screenHeight = fullScreenHeight(activity)
                // Called only to fill statusBarHeight, which the next lines read.
                statueBarHeight(activity)
                val disPlayHeight = r.height()
                // Example: screen 2000, status bar 80 and visible 1100 give 820, which is at least
                // 500, so the keyboard is shown; visible 1900 gives 20, so it is hidden.
                val different = screenHeight - statusBarHeight - disPlayHeight
                val showOrHidden = different >= (screenHeight / 4)
                when {
                    // Dispatches only on a transition, so repeated polls with the same state
                    // notify nobody.
                    status == NONE
                            || (showOrHidden && status == HIDDEN)
                            || (!showOrHidden && status == SHOW) -> {
                        if (showOrHidden) {
                            status = SHOW
                            dispatchKeyBoardShowEvent()
                        } else {
                            status = HIDDEN
                            dispatchKeyBoardHiddenEvent()
                        }
                    }
                }
                Thread.sleep(interval)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun fullScreenHeight(activity: Activity): Int {
        if (fullScreenHeight == -1) {
            fullScreenHeight = activity.windowManager.defaultDisplay.height
        }
        return fullScreenHeight
    }

    private fun statueBarHeight(activity: Activity): Int {
        if (statusBarHeight == -1) {
            val resources = activity.resources
            statusBarHeight = resources.getDimensionPixelSize(
                resources.getIdentifier("status_bar_height", "dimen", "android")
            )
        }
        return statusBarHeight
    }

    /**
     * Arguments that do not implement IKeyBoardCallback are ignored here and in removeCallback.
     */
    fun addCallBack(callback: Any?) {
        if (callback is IKeyBoardCallback) {
            iKeyBoardCallbackList.add(callback)
        }
    }

    fun removeCallback(callback: Any?) {
        if (callback is IKeyBoardCallback) {
            iKeyBoardCallbackList.remove(callback)
        }
    }

    private fun dispatchKeyBoardHiddenEvent() {
        // Callbacks run on the polling thread, not the main thread; CopyOnWriteArrayList lets
        // other threads add or remove callbacks while a dispatch iterates.
        iKeyBoardCallbackList.forEach {
            it.onKeyBoardHidden()
        }
    }

    private fun dispatchKeyBoardShowEvent() {
        iKeyBoardCallbackList.forEach {
            it.onKeyBoardShow()
        }
    }

    fun isEmpty() = iKeyBoardCallbackList.isEmpty()
}

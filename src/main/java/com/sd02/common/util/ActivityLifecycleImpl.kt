/*
 * Keeps the app's activities in order of last use and tells registered listeners when the whole
 * app moves between foreground and background, driven by the platform's activity lifecycle
 * callbacks. Start and stop adjust a count of started activities. Stops caused by a configuration
 * change are counted apart, so a rotation never reads as leaving the foreground. The stop that
 * drops the count to zero posts background, and the next resume posts foreground.
 */
package com.sd02.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.HashMap
import java.util.LinkedList

internal class ActivityLifecycleImpl : Application.ActivityLifecycleCallbacks {

    /**
     * The last element is the top activity; setTopActivity keeps each activity in the list at most
     * once, and onActivityDestroyed removes it.
     */
    val mActivityList: LinkedList<Activity> = LinkedList()
    /**
     * Keyed by a caller-chosen object, so registering again under the same key replaces the
     * earlier listener.
     */
    private val mStatusListenerMap = HashMap<Any, OnAppStatusChangedListener>()

    private var mForegroundCount = 0
    /**
     * Drops by one for each activity stopped for a configuration change; each later start raises
     * it back toward zero instead of raising mForegroundCount.
     */
    private var mConfigCount = 0
    /**
     * Set by the stop that leaves no started activity and cleared by the next resume; while it is
     * set, starts do not reorder the list.
     */
    private var mIsBackground = false

    /**
     * True while a started activity remains.
     */
    val isForeground: Boolean
        get() = mForegroundCount > 0

    fun getTopActivity(): Activity?{
        return mActivityList.lastOrNull()
    }

    /**
     * Moves an existing entry to the end, or appends a new one, and does nothing if it is already
     * last; for example [A, B, C] with A becomes [B, C, A].
     */
    private fun setTopActivity(activity: Activity) {
        if (mActivityList.contains(activity)) {
            if (mActivityList.last != activity){
                mActivityList.remove(activity)
                mActivityList.addLast(activity)
            }
        } else {
            mActivityList.addLast(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        setTopActivity(activity)
    }

    /**
     * Example rotation with one activity: the stop takes mConfigCount to -1 and leaves
     * mForegroundCount at 1; the recreated activity's start takes mConfigCount back to 0, so no
     * background event is posted.
     */
    override fun onActivityStarted(activity: Activity) {
        if (!mIsBackground) {
            setTopActivity(activity)
        }
        if (mConfigCount < 0) {
            ++mConfigCount
        } else {
            ++mForegroundCount
        }
    }

    override fun onActivityResumed(activity: Activity) {
        setTopActivity(activity)
        // Only the first resume after the app went to background posts foreground; later resumes
        // just reorder the list.
        if (mIsBackground) {
            mIsBackground = false
            postStatus(true)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (activity.isChangingConfigurations) {
            --mConfigCount
        } else {
            --mForegroundCount
            // Uses <= so a count pushed below zero still marks the app as background.
            if (mForegroundCount <= 0) {
                mIsBackground = true
                postStatus(false)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        mActivityList.remove(activity)
    }

    fun addOnAppStatusChangedListener(any: Any,listener: OnAppStatusChangedListener) {
        mStatusListenerMap[any] = listener
    }

    fun removeOnAppStatusChangedListener(any: Any) {
        mStatusListenerMap.remove(any)
    }

    /**
     * Calls every listener directly, in the HashMap's unspecified order, with foreground or
     * background chosen by the flag.
     */
    private fun postStatus(isForeground: Boolean) {
        if (mStatusListenerMap.isEmpty()) return
        for(listener in mStatusListenerMap.values){
            if (isForeground) {
                listener.onForeground()
            } else {
                listener.onBackground()
            }
        }
    }


}

package com.sd02.common.util

import android.app.Activity
import com.sd02.common.app.App

object AppUtil {

    private val lifecycle = ActivityLifecycleImpl()

    /**
     * Called once from App.onCreate: from then on the live activities and the foreground state are tracked.
     */
    @JvmStatic
    fun init() {
        App.instance.registerActivityLifecycleCallbacks(lifecycle)
    }

    @JvmStatic
    fun isAppForeground(): Boolean = lifecycle.isForeground

    @JvmStatic
    fun getTopActivity(): Activity? = lifecycle.getTopActivity()
}

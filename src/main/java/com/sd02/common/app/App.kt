/*
 * Application subclass that stores itself as a static instance at startup, then initializes
 * AppUtil and MMKV. It also offers static helpers that post or cancel callbacks on a shared
 * main-thread Handler. instance is only assigned in onCreate, so reading it earlier throws.
 */
package com.sd02.common.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.sd02.common.util.AppUtil
import com.tencent.mmkv.MMKV

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppUtil.init()
        MMKV.initialize(this)
    }

    companion object {

        @JvmStatic
        lateinit var instance: Application
            private set

        /**
         * The Java getter's form, for Kotlin callers.
         */
        @JvmName("getInstanceFn")
        fun getInstance(): Application = instance

        /**
         * Bound to the main looper, so posted lambdas run on the UI thread whichever thread posts
         * them.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun post(delay: Long = 0, r: () -> Unit) {
            handler.postDelayed(r, delay)
        }

        @JvmStatic
        fun post(r: () -> Unit) {
            post(0, r)
        }

        @JvmStatic
        fun remove(r: Runnable) {
            handler.removeCallbacks(r)
        }

        @JvmStatic
        fun removeAll() {
            // A null token clears every pending callback and message on this handler, including
            // ones posted by other callers.
            handler.removeCallbacksAndMessages(null)
        }

    }

}

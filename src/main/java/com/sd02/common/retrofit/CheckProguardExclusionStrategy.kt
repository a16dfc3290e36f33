/*
 * Gson exclusion strategy that excludes nothing and only passes each field Gson inspects to a
 * ProguardChecker.
 */
package com.sd02.common.retrofit

import android.os.Handler
import android.os.HandlerThread
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class CheckProguardExclusionStrategy : ExclusionStrategy {

    override fun shouldSkipField(f: FieldAttributes?): Boolean {
        // check on a background thread; never skips any field
        handler.post {
            proguardChecker.check(f)
        }
        return false
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

    companion object {
        /**
         * One HandlerThread is started for the class and shared by every instance, so checks run
         * one at a time in post order.
         */
        private val handler = Handler(HandlerThread("check_proguard").apply { start() }.looper)
        private val proguardChecker = ProguardChecker()
    }
}

/*
 * Holds the scheduler switch that SingleTask reads, and singleTask, which wraps a receiver lambda
 * as onTaskRun.
 */
package com.sd02.common.util.keyborad_listener

class Task {
    companion object {
        var ANDROID_PLATFORM = true

        fun <T> singleTask(runnable: SingleTask<*>.() -> T): SingleTask<T> =
            object : SingleTask<T>() {
                @Throws(Exception::class)
                override fun onTaskRun(): T = runnable(this)
            }
    }
}

/*
 * View contract for activities and fragments, plus reified helpers that build a Bundle, attach it
 * to an ActivityFlag and call the member go2Next.
 */
package com.sd02.common.base

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResultCaller
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.hannesdorfmann.mosby3.mvp.MvpView

interface BaseV : UIInterface, MvpView, ActivityResultCaller, LifecycleOwner {

    fun back2Pre()

    fun getActivity(): FragmentActivity?
}

/**
 * The receiver block fills a fresh Bundle, and the value returned by setBundle_2 is what gets
 * passed on.
 */
inline fun <reified T : Activity> BaseV.go2Next(
        flag: ActivityFlag = ActivityFlag.CAN_BACK,
        noinline bundleProcess: (Bundle.() -> Unit)? = null
) {
    val bundle = Bundle()
    bundleProcess?.invoke(bundle)
    go2Next(T::class.java, flag.setBundle_2(bundle))
}

/**
 * The Bundle comes from the pairs via bundleOf, and the flag object itself is passed on.
 */
inline fun <reified T : Activity> BaseV.go2Next(
    vararg params: Pair<String, Any?>,
    flag: ActivityFlag = ActivityFlag.CAN_BACK
) {
    flag.setBundle(bundleOf(*params))
    go2Next(T::class.java, flag)
}

val BaseV.fm: FragmentManager
    get() {
        // An activity gets its support manager and a fragment its child manager; any other
        // implementation throws.
        return when (this) {
            is FragmentActivity -> this.supportFragmentManager
            is Fragment -> this.childFragmentManager
            else -> throw IllegalStateException("find fm failed!")
        }
    }

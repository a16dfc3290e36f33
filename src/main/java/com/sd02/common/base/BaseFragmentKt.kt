/*
 * Chainable helpers that set a fragment's arguments from a lambda, key-value pairs or a ready
 * Bundle. Each call replaces the whole arguments bundle.
 */
@file:JvmName("BaseFragmentKt")

package com.sd02.common.base

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

fun Fragment.putArg(bundleProcess: ((instance: Bundle) -> Unit)): Fragment {
    arguments = Bundle().also { bundleProcess.invoke(it) }
    return this
}

fun <T : Fragment> T.putArg(vararg params: Pair<String, Any?>) = apply {
    arguments = bundleOf(*params)
}

fun <T : Fragment> T.putArg(bundle: Bundle) = apply {
    arguments = bundle
}

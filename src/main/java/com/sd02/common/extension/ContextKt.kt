/*
 * Helpers that find the Activity behind a Context or a UI component.
 */
package com.sd02.common.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sd02.common.base.UIInterface

fun Context.asActivity(): Activity? {
    return when (this) {
        is Activity -> {
            this
        }
        is ContextWrapper -> {
            // Unwraps wrapper layers recursively; a chain ending in a non-wrapper context yields
            // null.
            this.baseContext.asActivity()
        }
        else -> null
    }
}

fun UIInterface.findActivity(): FragmentActivity? {
    return if (this is Fragment) {
        // This is null while the fragment is not attached.
        this.activity
    } else {
        // Any other UIInterface that is not a FragmentActivity makes this cast throw.
        this as FragmentActivity
    }
}

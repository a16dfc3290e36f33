package com.sd02.common.util

import android.content.Context
import android.widget.Toast

object ToastUtils {

    /**
     * A short toast; nothing when there is no context or no text.
     */
    fun show(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

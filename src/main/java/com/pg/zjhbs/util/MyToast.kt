/*
 * Shows a centred custom toast made of an icon and a text, cancelling any previous one so that
 * only the latest stays visible.
 */
package com.pg.zjhbs.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.aries.ui.view.radius.RadiusTextView
import com.pg.zjhbs.R
import com.sd02.common.extension.postRunnable

object MyToast {
    /**
     * The last toast shown, kept so the next call can cancel it.
     */
    private var toast: Toast? = null

    fun showToast(context: Context?, iconId: Int, text: String, duration: Int = Toast.LENGTH_LONG) {
        postRunnable {
            toast?.cancel()

            // The inflater and the toast take the application context rather than the caller's
            // context.
            val appContext = context?.applicationContext
            val view = LayoutInflater.from(appContext).inflate(R.layout.zjhbs_view_toast, null)
            val rtv = view.findViewById<RadiusTextView>(R.id.rtv)
            rtv.text = text
            // The icon is drawn on the start side at its intrinsic size, and an iconId of 0 shows
            // no icon.
            rtv.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0)

            toast = Toast(appContext)
            toast!!.view = view
            toast!!.duration = duration
            toast!!.setGravity(Gravity.CENTER, 0, 0)
            toast!!.show()
        }
    }
}

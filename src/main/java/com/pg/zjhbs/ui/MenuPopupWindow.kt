/*
 * Popup menu whose five icons each report a fixed code from 1 to 5 to the callback and then close
 * the popup.
 */
package com.pg.zjhbs.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound

class MenuPopupWindow(context: Context, private val callback: (Int) -> Unit ) : PopupWindow() {

    init {
        // With clipping off, the popup may be placed partly outside the screen.
        isClippingEnabled = false
        isFocusable = false
        // The popup is not focusable but is outside-touchable, so a touch outside closes it, and
        // the transparent background keeps that working on older Android versions.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view: View = LayoutInflater.from(context).inflate(R.layout.zjhbs_ppw_setting, null, false)
        contentView = view

        view.findViewById<View>(R.id.ivBack).clickWithSound {
            // The callback runs before dismiss, so the popup is still showing while the caller
            // handles the code.
            callback(1)
            dismiss()
        }


        view.findViewById<View>(R.id.ivSetting).clickWithSound {
            callback(2)
            dismiss()
        }


        view.findViewById<View>(R.id.ivHelp).clickWithSound {
            callback(3)
            dismiss()
        }


        view.findViewById<View>(R.id.ivRecord).clickWithSound {
            callback(4)
            dismiss()
        }

        view.findViewById<View>(R.id.ivFeedback).clickWithSound {
            callback(5)
            dismiss()
        }
    }
}

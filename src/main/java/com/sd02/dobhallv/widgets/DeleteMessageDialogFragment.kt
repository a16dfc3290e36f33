/*
 * Shows a full-width dialog pinned to the bottom of the screen that asks whether to delete a
 * message. The delete button calls deleteCallback and then dismisses the dialog, while cancel only
 * dismisses it.
 */
package com.sd02.dobhallv.widgets

import android.view.Gravity
import android.view.WindowManager

import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R

class DeleteMessageDialogFragment(private val deleteCallback: () -> Unit) : BaseDialogFragment() {
    /**
     * Sets rebuilt and supplies a no-op callback, so pressing delete on an instance built through
     * this constructor only closes the dialog.
     */
    constructor() : this({}) { rebuilt = true }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        // The size and bottom gravity are applied after super.onStart, on the dialog window's
        // existing attributes.
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes
    }



    override fun initView() {
        super.initView()
        requireView().findViewById<RadiusTextView>(R.id.rtvDel).delayClick {
            deleteCallback()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RadiusTextView>(R.id.rtvCancel).delayClick {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_delete_message
}

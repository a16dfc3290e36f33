/*
 * Shows a full-screen confirmation dialog with a title supplied by the caller. Confirm runs the
 * callback and then dismisses the dialog, while cancel only dismisses it.
 */
package com.sd02.dobhallv.widgets

import android.view.ViewGroup
import android.widget.TextView

import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R

class DeleteAccountDialogFragment(
    private val title: String,
    private val callback: () -> Unit
) : BaseDialogFragment() {
    /**
     * The no-argument constructor sets rebuilt and supplies an empty title and a no-op callback,
     * so confirming on an instance built this way only closes the dialog.
     */
    constructor() : this("", {}) { rebuilt = true }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvCancel).delayClick {
            dismissAllowingStateLoss()
        }
        // The callback runs before the dismissal, while the fragment is still attached.
        requireView().findViewById<TextView>(R.id.tvConfirm).delayClick {
            callback()
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_account
    }

}

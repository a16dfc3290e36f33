/*
 * Shows a full-screen notice dialog that closes only when its confirm text or its parent frame is
 * tapped. onStart stretches the window to fill the screen and sets the dim flag with a dim amount
 * of 0, so the screen behind is not darkened.
 */
package com.sd02.dobhallv.localgame.ui.qznn.widgets

import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R

class GameCannotBackDialog() : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            dimAmount = 0f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_qznn_game_cannot_back
    }

    override fun initView() {
        super.initView()
        // The back key and outside touches cannot close the dialog, so the two click handlers
        // below are the only ways to close it.
        isCancelable = false
        requireView().findViewById<TextView>(R.id.tvConfirm).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<FrameLayout>(R.id.flParent).delayClick {
            dismissAllowingStateLoss()
        }
    }
}

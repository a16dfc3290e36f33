/*
 * Confirmation dialog that shows a title and tip text supplied by the caller. Confirm runs the
 * callback and then closes the dialog, while cancel only closes it.
 */
package com.pg.zjhbs.ui

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.sd02.common.base.BaseDialogFragment

class QuitGameDialog(private val title: String, private val tips: String, private val callback: () -> Unit) : BaseDialogFragment() {
    /**
     * Recreation path: empty texts and a no-op callback, so confirm then only closes the dialog.
     */
    constructor() : this("", "", {}) { rebuilt = true }


    override fun getLayoutId(): Int = R.layout.zjhbs_dialog_quit_game

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart has shown the dialog, making the window cover the screen
        // with its content centered.
        dialog?.window?.apply {
            val lp = attributes
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvTips).text = tips
        requireView().findViewById<AppCompatImageView>(R.id.tvConfirm).clickWithSound {
            // The callback runs before the dismiss, so it executes while the dialog is still
            // attached.
            callback()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<AppCompatImageView>(R.id.tvCancel).clickWithSound {
            // Cancel never calls the callback.
            dismissAllowingStateLoss()
        }
    }

}

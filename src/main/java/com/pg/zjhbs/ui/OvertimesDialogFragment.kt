/*
 * Full-screen, centered notice dialog with a single confirm button that closes it. It takes no
 * arguments and reports nothing back.
 */
package com.pg.zjhbs.ui

import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.sd02.common.base.BaseDialogFragment

class OvertimesDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.zjhbs_dialog_overtimes

    /**
     * Applied after super.onStart has shown the dialog, so these attributes replace the window's
     * default size.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val lp = attributes
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    /**
     * Hides the system bars while the dialog is showing.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }


    override fun initListener() {
        super.initListener()

        requireView().findViewById<AppCompatImageView>(R.id.ivConfirm).clickWithSound {
            // Allows state loss, so dismissing after the host has saved its state does not throw.
            dismissAllowingStateLoss()
        }
    }

}

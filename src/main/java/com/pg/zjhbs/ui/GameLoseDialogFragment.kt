/*
 * Shows a full-screen lose-result dialog whose two buttons report the player's choice through
 * callback: 0 for the back-to-hall button and 1 for the try-again button. Dismissing the dialog is
 * left to whatever the callback does.
 */
package com.pg.zjhbs.ui

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.sd02.common.base.BaseDialogFragment

class GameLoseDialogFragment(private val callback: (Int) -> Unit) : BaseDialogFragment() {
    /**
     * The framework recreates fragments through the no-argument constructor; that path gets a
     * do-nothing callback and sets rebuilt.
     */
    constructor() : this({}) { rebuilt = true }

    override fun getLayoutId(): Int = R.layout.zjhbs_dialog_result_lose

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false).init()
    }

    override fun initView() {
        // The empty listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching the views behind.
        requireView().findViewById<ConstraintLayout>(R.id.clParent).setOnClickListener {  }
        requireView().findViewById<AppCompatImageView>(R.id.ivBackHall).clickWithSound {
            callback.invoke(0)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivApplyAgain).clickWithSound {
            callback.invoke(1)
        }
    }
}

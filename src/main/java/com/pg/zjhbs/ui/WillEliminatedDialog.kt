/*
 * Shows a full-screen, centred dialog with two buttons. Confirm runs the supplied callback and
 * then dismisses; cancel only dismisses. The no-argument constructor lets the fragment framework
 * recreate the dialog, but after that the callback is an empty lambda.
 */
package com.pg.zjhbs.ui

import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.sd02.common.base.BaseDialogFragment

//即将淘汰弹框
class WillEliminatedDialog(private val callback: () -> Unit) : BaseDialogFragment() {
    /**
     * A recreated instance cannot get back the original lambda, so it gets a no-op one and sets
     * the inherited rebuilt flag instead.
     */
    constructor() : this({}) { rebuilt = true }


    override fun getLayoutId(): Int {
        return R.layout.zjhbs_dialog_will_eliminated
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.MATCH_PARENT
        params?.width = width
        params?.height = height
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun initView() {
        super.initView()
        //确定
        requireView().findViewById<AppCompatImageView>(R.id.tvConfirm).clickWithSound {
            // The callback runs before the dismissal, while the dialog is still shown.
            callback()
            dismissAllowingStateLoss()
        }
        //取消
        requireView().findViewById<AppCompatImageView>(R.id.tvCancel).clickWithSound {
            dismissAllowingStateLoss()
        }
    }
}

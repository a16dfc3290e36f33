/*
 * Shows a full-screen dialog with a text field and two buttons: close dismisses it, and confirm
 * sends non-blank text through GameApi.feedback, then dismisses and shows a toast.
 */
package com.pg.zjhbs.ui

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.pg.zjhbs.net.GameApi
import com.pg.zjhbs.util.MyToast
import com.sd02.common.base.BaseDialogFragment

class FeedbackDialogFragment : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        // Edits the window attributes and assigns them back so the dialog fills the screen in both
        // directions.
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = layoutParams
        }
    }
    override fun getLayoutId(): Int = R.layout.zjhbs_dialog_feedback

    override fun initImmersionBar() {
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false).init()
    }

    override fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).clickWithSound {
            this.dismissAllowingStateLoss()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivConfirm).clickWithSound {
            val content = requireView().findViewById<AppCompatEditText>(R.id.etFeedback).text.toString()
            // Empty or whitespace-only input sends nothing and leaves the dialog open.
            if (content.isBlank()) {
                return@clickWithSound
            }
            GameApi.feedback(content)
            // No result from the feedback call is read here; the dialog closes and the toast
            // appears straight after it.
            dismissAllowingStateLoss()
            MyToast.showToast(context, 0, "提交成功")
        }
    }
}

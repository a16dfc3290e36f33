/*
 * Shows a full-screen "game starting soon" dialog whose message ends in an animated run of dots. A
 * Runnable on a main-looper Handler updates the text every 500 ms. initView starts the loop, and
 * both dismiss overrides remove it. The close icon does not dismiss the dialog itself; it hands
 * the dialog to closeCallback, so the caller decides what happens.
 */
package com.sd02.dobhallv.localgame.ui.qznn.widgets

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R

class GameWaitingStartDialog constructor(private val closeCallback: ((GameWaitingStartDialog) -> Unit)) : BaseDialogFragment() {
    /**
     * The no-argument constructor for re-creation uses a callback that does nothing and sets the
     * rebuilt flag.
     */
    constructor() : this({}) { rebuilt = true }


    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Holds the dots added after the message; it cycles "" → "." → ".." → "..." → "".
     */
    private var text = ""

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
        return R.layout.dialog_qznn_game_waiting_start
    }

    private val dotRunnable: Runnable = object : Runnable {
        override fun run() {
            // A null context means the fragment is detached; returning without reposting ends the
            // loop.
            if (context == null) {
                return
            }
            requireView().findViewById<TextView>(R.id.tv2).text = "游戏即将开始，请耐心等待$text"
            // The next frame is scheduled before text advances. The value just shown is the one
            // before the step, so the first frame has no dots.
            mHandler.postDelayed(this, 500L)
            when (text.length) {
                0 -> {
                    text = "."
                }
                1 -> {
                    text = ".."
                }
                2 -> {
                    text = "..."
                }
                else -> {
                    text = ""
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        mHandler.post(dotRunnable)
        isCancelable = false
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            closeCallback.invoke(this)
        }
    }

    override fun dismiss() {
        // Removing the pending frame before closing keeps the Runnable from running after
        // dismissal.
        mHandler.removeCallbacks(dotRunnable)
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        mHandler.removeCallbacks(dotRunnable)
        super.dismissAllowingStateLoss()
    }
}

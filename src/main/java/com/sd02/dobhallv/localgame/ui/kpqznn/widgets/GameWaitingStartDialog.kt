/*
 * Full-screen, non-cancelable waiting dialog that animates a trailing run of dots after a fixed
 * message. dotRunnable reposts itself on a main-looper Handler every 500 ms and cycles the shared
 * text field. initView starts it, and both dismiss overrides remove it. The close icon does not
 * dismiss the dialog; it passes the dialog to closeCallback.
 */
package com.sd02.dobhallv.localgame.ui.kpqznn.widgets

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R

class GameWaitingStartDialog(
    private val closeCallback: (dialog: GameWaitingStartDialog) -> Unit,

) : BaseDialogFragment() {
    /**
     * Used when the framework recreates the fragment; the empty lambda makes the close icon do
     * nothing, and rebuilt is set to true.
     */
    constructor() : this({}) { rebuilt = true }


    override fun getLayoutId() = R.layout.dialog_kpqznn_game_waiting_start

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = layoutParams
            attributes = attributes.apply {
                dimAmount = 0f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }

        }
    }

    /**
     * Bound to the main looper so dotRunnable can touch views; its queued callback is removed only
     * in the dismiss overrides.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Current dot suffix, advanced after each display.
     */
    private var text: String = ""
    private val dotRunnable = object : Runnable {

        override fun run() {

            // Once the fragment has no context, the runnable returns without reposting, which ends
            // the loop.
            context ?: return

            requireView().findViewById<TextView>(R.id.tv2).text = "游戏即将开始，请耐心等待" + text

            mHandler.postDelayed(this, 500);

            // The cycle has four steps. The first run shows no dots and sets ".", later runs show
            // ".", "..", "..." in turn, and "..." wraps back to "". A full cycle takes 2 seconds.
            text = when (text.length) {

                0 -> {
                    "."
                }
                1 -> {
                    ".."
                }
                2 -> {
                    "..."
                }
                else -> {
                    ""
                }
            }
        }
    }

    override fun initView() {
        super.initView()

        mHandler.post(dotRunnable)

        isCancelable = false

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {

            // The callback receives this dialog and decides what happens, including whether it is
            // dismissed.
            closeCallback(this)
        }
    }

    override fun dismiss() {

        // Removing the runnable before super.dismiss stops further updates to this dialog's text
        // view.
        mHandler.removeCallbacks(dotRunnable)

        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {

        mHandler.removeCallbacks(dotRunnable)

        super.dismissAllowingStateLoss()
    }
}

/*
 * Shows a waiting screen that keeps two loops running until the dialog is dismissed. The first
 * loop is a Handler runnable that redraws the status text every 500 ms with a trailing dot count
 * that cycles. The second is a card flip: startCardRation builds a 1000 ms AnimatorSet that
 * rotates the front and back images in opposite directions, swaps their visibility at the halfway
 * point, and calls itself again when the set ends. Both dismiss paths remove the runnable and
 * cancel the set, and the cancellation flag keeps the flip from restarting.
 */
package com.sd02.dobhallv.localgame.ui.ybqznn.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setVisible
import com.sd02.dobhallv.R
import kotlinx.android.synthetic.main.dialog_ybqznn_game_waiting_start.*

class GameWaitingStartDialog(private val closeCallback: (GameWaitingStartDialog) -> Unit) :
    BaseDialogFragment() {
    constructor() : this({}) { rebuilt = true }

    private val mHandler = Handler(Looper.getMainLooper())
    // Suffix cycles "" → "." → ".." → "..." → "" on successive runs.
    private var text = "";

    private val dotRunnable=object :Runnable{
        override fun run() {
            // Once the fragment has no context, the runnable returns without rescheduling, which
            // ends the loop.
            context ?: kotlin.run {
                return
            }
            tv2.text = "游戏即将开始，请稍后$text"

            // Rescheduling happens before the next suffix is computed, so each run displays the
            // suffix chosen by the previous run.
            mHandler.postDelayed(this, 500)
            // Length 3 falls to else and resets to "", restarting the cycle.
            text =when(text.length) {
                0-> {
                    "."
                }
                1-> {
                    ".."
                }
                2-> {
                    "..."
                }
                else-> {
                     ""
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height =  WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
            val windowParams = attributes
            windowParams.dimAmount = 0.0f
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

            attributes = windowParams
        }
    }

    override fun initView() {
        super.initView()
        // The first text update is posted at once, and later ones come every 500 ms.
        mHandler.post(dotRunnable)
        isCancelable = false
        with(flCancel) {
            delayClick(this) {
                // The dialog does not dismiss itself here and leaves closing to the callback it
                // was given.
                closeCallback.invoke(this@GameWaitingStartDialog)
            }
        }
        startCardRation()
    }

    private fun startCardRation() {
        // When the synthetic views are gone, this return also ends the flip loop.
        if(ivRotationCardFont==null||ivRotationCardBack==null){
            return
        }
        // Direction depends on the front image's visibility: when it is visible, the front turns
        // 0→180 while the back turns -180→0, and otherwise both run in reverse.
        val animFront = ObjectAnimator.ofFloat(
            ivRotationCardFont,
            "rotationY",
            if(ivRotationCardFont.visibility==View.VISIBLE) 0F else 180.toFloat(),
            if(ivRotationCardFont.visibility==View.VISIBLE) 180.toFloat() else 0F
        )
        val animBack = ObjectAnimator.ofFloat(
            ivRotationCardBack,
            "rotationY",
            if(ivRotationCardFont.visibility==View.VISIBLE) -180.0F else 0F,
            if(ivRotationCardFont.visibility==View.VISIBLE) 0F else -180.0F
        )
        animSet= AnimatorSet().apply {
            duration = 1000
        }
        animSet?.playTogether(animFront, animBack)
        animSet?.addListener(object : Animator.AnimatorListener{
            private var cancelled = false

            override fun onAnimationStart(animator: Animator) {
                // Posted with 500, half the set's duration, so the visibility swap lands mid-flip.
                App.post(500){
                    if(ivRotationCardFont==null||ivRotationCardBack==null){
                        return@post
                    }
                    // Each image's visibility is toggled, so on the next loop the direction chosen
                    // above is reversed.
                    setVisible(ivRotationCardFont,!(ivRotationCardFont.visibility==View.VISIBLE))
                    setVisible(ivRotationCardBack,!(ivRotationCardBack.visibility==View.VISIBLE))
                }
            }

            // Restarts the flip after each pass, which gives the endless loop.
            override fun onAnimationEnd(animator: Animator) {
                if (!cancelled) {
                    startCardRation()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                // An AnimatorSet reports cancel before end, so this flag stops onAnimationEnd from
                // starting a new flip.
                cancelled = true
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animSet?.start()
    }

    override fun dismiss() {
        // Stopping both loops before super.dismiss keeps the text updates and flips from running
        // on a closed dialog.
        mHandler.removeCallbacks(dotRunnable)
        animSet?.cancel()
        animSet=null
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        mHandler.removeCallbacks(dotRunnable)
        animSet?.cancel()
        animSet=null
        super.dismissAllowingStateLoss()
    }
    // Holds the current flip set, replaced on each loop and nulled on dismissal.
    private var  animSet: AnimatorSet?=null
    override fun getLayoutId(): Int {
        return R.layout.dialog_ybqznn_game_waiting_start
    }

}

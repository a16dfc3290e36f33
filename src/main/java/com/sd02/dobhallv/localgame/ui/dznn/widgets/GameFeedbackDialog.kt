/*
 * Shows a full-screen, non-cancelable dialog where the user types feedback and submits it through
 * Api.writeMail. initView wires the confirm and backdrop clicks and registers with
 * KeyBoardEventBus, and onDestroy unregisters. Between those two calls, the keyboard callbacks
 * raise or lower the content panel by changing its bottom margin.
 */
package com.sd02.dobhallv.localgame.ui.dznn.widgets

import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.util.ToastUtils
import com.sd02.common.util.keyborad_listener.IKeyBoardCallback
import com.sd02.common.util.keyborad_listener.KeyBoardEventBus
import com.sd02.dobhallv.R
import com.sd02.dobhallv.net.Api

class GameFeedbackDialog(gameType: String) : BaseDialogFragment(), IKeyBoardCallback {
    /**
     * The no-argument constructor lets the framework recreate the fragment, passing an empty game
     * type and setting rebuilt to true.
     */
    constructor() : this("") { rebuilt = true }

    override fun getLayoutId() = R.layout.dialog_dznn_game_feedback

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            it.attributes = it.attributes.apply {
                // A dim amount of 0 with FLAG_DIM_BEHIND still set leaves the backdrop undarkened.
                dimAmount = 0f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }
    }

    override fun initView() {
        super.initView()
        KeyBoardEventBus.register(this)
        // Back press and outside touches no longer dismiss, so the flParent click below is the way
        // to close without submitting.
        isCancelable = false
        requireView().findViewById<AppCompatImageView>(R.id.ivConfirm).delayClick {
            val content = requireView().findViewById<EditText>(R.id.et).text.toString()
            // isBlank treats empty and whitespace-only text alike; both only show the toast and
            // keep the dialog open.
            if (content.isBlank()) {
                ToastUtils.show(context, "请输入反馈的内容")
            } else {
                // The success toast and dismissal follow this call directly, and no result of the
                // request is checked here.
                Api.writeMail("1", "反馈", content, 2)
                ToastUtils.show(context, "反馈内容已递交")
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<FrameLayout>(R.id.flParent).delayClick {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyBoardEventBus.unRegister(this)
    }

    override fun onKeyBoardShow() {
        // Setting a 50 dp bottom margin and reassigning layoutParams makes clContent lay out again
        // higher up; onKeyBoardHidden undoes this with a margin of 0.
        App.post {
            val params =
                requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams
            params?.bottomMargin = getDp(50)
            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams = params
        }
    }

    override fun onKeyBoardHidden() {
        App.post {
            val params =
                requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams
            params?.bottomMargin = 0
            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams = params
        }
    }
}

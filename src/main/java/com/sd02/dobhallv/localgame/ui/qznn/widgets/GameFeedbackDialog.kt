/*
 * Collects free-text feedback in a full-screen dialog and sends it through Api.writeMail when the
 * confirm frame is tapped. It registers with KeyBoardEventBus in initView and unregisters in
 * onDestroy. Between those calls, the keyboard show and hide callbacks lift the content panel by
 * 50 dp or set it back to the bottom.
 */
package com.sd02.dobhallv.localgame.ui.qznn.widgets

import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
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

class GameFeedbackDialog constructor(gameType: String) : BaseDialogFragment(), IKeyBoardCallback {
    /**
     * The no-argument constructor lets the fragment system re-create this dialog; it passes an
     * empty string and sets the base class's rebuilt flag.
     */
    constructor() : this("") { rebuilt = true }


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
        return R.layout.dialog_qznn_game_feedback
    }

    override fun initView() {
        super.initView()
        KeyBoardEventBus.register(this)
        isCancelable = false
        requireView().findViewById<FrameLayout>(R.id.flConfirm).delayClick {
            val content = requireView().findViewById<EditText>(R.id.et).text.toString()
            // Empty or whitespace-only input shows a toast and keeps the dialog open, so nothing
            // is sent.
            if (content.isBlank()) {
                ToastUtils.show(context, "请输入反馈的内容")
                return@delayClick
            }
            // The success toast and dismiss follow the call directly; nothing here checks a result
            // from writeMail.
            Api.writeMail("1","反馈",content,2)
            ToastUtils.show(context, "反馈内容已递交")
            dismissAllowingStateLoss()
        }
        // Tapping the parent frame closes the dialog without sending anything.
        requireView().findViewById<FrameLayout>(R.id.flParent).delayClick {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyBoardEventBus.unRegister(this)
    }

    /**
     * Sets a 50 dp bottom margin on clContent so the panel sits above the keyboard. Assigning
     * layoutParams again makes the view lay out with the new margin; the change is posted through
     * App.post rather than done inline.
     */
    override fun onKeyBoardShow() {
        App.post {
            val paramsBottom =
                (requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams)?.apply {
                    bottomMargin = 50.getDp()
                }
            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams =
                paramsBottom
        }
    }

    /**
     * Sets the bottom margin back to 0 so the panel returns to the bottom once the keyboard is
     * gone.
     */
    override fun onKeyBoardHidden() {
        App.post {
            val paramsBottom =
                (requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams)?.apply {
                    bottomMargin = 0
                }
            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams =
                paramsBottom
        }
    }
}

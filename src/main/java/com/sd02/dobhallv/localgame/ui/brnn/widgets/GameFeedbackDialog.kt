/*
 * Shows a full-screen feedback dialog with a text field: a non-blank entry is sent through
 * Api.writeMail and the dialog closes, while a blank one only shows a toast. The dialog implements
 * IKeyBoardCallback, registering with KeyBoardEventBus in initView and leaving it in onDestroy.
 * Between those calls, keyboard show and hide events set the content panel's bottom margin to
 * 50.dp and back to 0. Because setCancelable(false) blocks back-press and outside-touch dismissal,
 * tapping flParent is the only way out besides submitting.
 */
package com.sd02.dobhallv.localgame.ui.brnn.widgets

import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.dp
import com.sd02.common.util.ToastUtils
import com.sd02.common.util.keyborad_listener.IKeyBoardCallback
import com.sd02.common.util.keyborad_listener.KeyBoardEventBus
import com.sd02.dobhallv.R
import com.sd02.dobhallv.net.Api

class GameFeedbackDialog(gameType: String) : BaseDialogFragment(), IKeyBoardCallback {
    /**
     * Used when Android recreates the fragment; it passes an empty gameType and sets the
     * base-class rebuilt flag.
     */
    constructor() : this("") { rebuilt = true }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.apply {
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }.run {
                attributes = this
            }
            // Dim amount is zeroed while FLAG_DIM_BEHIND stays set, and the self-assignment of
            // attributes that follows pushes these edits to the window, as the size change above
            // does.
            attributes.dimAmount = 0f
            attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attributes = attributes
        }
    }

    override fun initView() {
        super.initView()
        // This registration pairs with unRegister in onDestroy, so keyboard callbacks arrive only
        // between those two calls.
        KeyBoardEventBus.register(this)
        setCancelable(false)
        requireView().findViewById<FrameLayout>(R.id.flFeedback).delayClick {
            val content = requireView().findViewById<EditText>(R.id.et).text.toString()
            // isBlank also rejects whitespace-only input, so three spaces show the prompt toast
            // and nothing is sent.
            if (content.isBlank()) {
                ToastUtils.show(context, "请输入反馈的内容")
            } else {
                // No result from writeMail is read; the confirmation toast and dismissal follow
                // right after the call.
                Api.writeMail("1", "反馈", content, 2)
                ToastUtils.show(context, "反馈内容已递交")
                dismissAllowingStateLoss()
            }
        }
        requireView().findViewById<FrameLayout>(R.id.flParent).delayClick {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_brnn_game_feedback

    override fun onDestroy() {
        super.onDestroy()
        KeyBoardEventBus.unRegister(this)
    }

    override fun onKeyBoardShow() {
        App.post {
            // The as? cast gives null when the panel's params are not FrameLayout params, and then
            // no margin is set; otherwise reassigning layoutParams relays out the panel 50.dp
            // above the bottom.
            val frameLayoutParams = requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams
            frameLayoutParams?.bottomMargin = 50.dp
            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams = frameLayoutParams
        }

    }

    override fun onKeyBoardHidden() {
        App.post {
            val frameLayoutParams = requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams
            // Resets the margin to 0, undoing the lift applied in onKeyBoardShow.
            frameLayoutParams?.bottomMargin = 0
            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams = frameLayoutParams
        }
    }
}

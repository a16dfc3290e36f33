/*
 * Full-screen, non-cancelable dialog that collects free-text feedback and sends it through
 * Api.writeMail. initView wires the submit and close clicks and registers the dialog with
 * KeyBoardEventBus, which calls onKeyBoardShow and onKeyBoardHidden to raise or lower the content
 * block; onDestroy unregisters it.
 */
package com.sd02.dobhallv.localgame.ui.kpqznn.widgets

import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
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

class GameFeedbackDialog(gameType: String) : BaseDialogFragment(),
    IKeyBoardCallback {
    /**
     * The framework recreates fragments through a no-argument constructor; this path passes an
     * empty gameType and sets rebuilt to true.
     */
    constructor() : this("") { rebuilt = true }


    override fun getLayoutId() = R.layout.dialog_kpqznn_game_feedback

    override fun onStart() {
        super.onStart()
        // The attributes are assigned back so the window applies them; FLAG_DIM_BEHIND is set with
        // dimAmount 0, so no shade is drawn behind the dialog.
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

    override fun initView() {
        super.initView()


        KeyBoardEventBus.register(this)

        // Back presses and outside touches handled by the dialog no longer close it, so only the
        // flParent click and a successful submit dismiss it.
        isCancelable = false

        // 提交
        requireView().findViewById<AppCompatImageView>(R.id.ivSubmit).delayClick {

            val content = requireView().findViewById<EditText>(R.id.et).text.toString()

            // isBlank rejects both empty and whitespace-only text, so nothing is sent and the
            // dialog stays open.
            if (content.isBlank()) {
                ToastUtils.show(context, "请输入反馈的内容")
                return@delayClick
            }

            Api.writeMail("1", "反馈", content, 2)

            ToastUtils.show(context, "反馈内容已递交")

            dismissAllowingStateLoss()

        }

        // 隐藏
        requireView().findViewById<FrameLayout>(R.id.flParent).delayClick {

            dismissAllowingStateLoss()

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        KeyBoardEventBus.unRegister(this)
    }

    override fun onKeyBoardShow() {

        // The change is deferred through App.post; a 50 dp bottom margin lifts clContent while the
        // keyboard is open, and it applies only when clContent's parent is a FrameLayout, so the
        // cast succeeds.
        App.post {
            val layoutParams = requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams

            layoutParams?.bottomMargin = 50.dp

            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams = layoutParams
        }
    }

    override fun onKeyBoardHidden() {

        // Sets the bottom margin back to 0, undoing the 50 dp lift from onKeyBoardShow.
        App.post {
            val layoutParams = requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams as? FrameLayout.LayoutParams

            layoutParams?.bottomMargin = 0

            requireView().findViewById<ConstraintLayout>(R.id.clContent).layoutParams = layoutParams
        }
    }
}

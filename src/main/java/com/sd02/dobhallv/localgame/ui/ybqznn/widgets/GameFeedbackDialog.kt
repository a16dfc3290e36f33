/*
 * Collects feedback text in a full-screen dialog that cannot be cancelled by back press or an
 * outside touch, and sends it with Api.writeMail. initView subscribes the dialog to
 * KeyBoardEventBus and wires the confirm and background clicks, and onDestroy removes that
 * subscription. While the keyboard is open, its callbacks lift clContent by a 50 dp bottom margin,
 * and they reset the margin to 0 when it closes.
 */
package com.sd02.dobhallv.localgame.ui.ybqznn.widgets

import android.view.WindowManager
import android.widget.FrameLayout
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.util.ToastUtils
import com.sd02.common.util.keyborad_listener.IKeyBoardCallback
import com.sd02.common.util.keyborad_listener.KeyBoardEventBus
import com.sd02.dobhallv.R
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.dialog_ybqznn_game_feedback.*

class GameFeedbackDialog(gameType: String) : BaseDialogFragment(),
    IKeyBoardCallback {
    // The fragment framework needs a no-argument constructor to re-create the dialog, so this one
    // passes an empty gameType and sets rebuilt.
    constructor() : this("") { rebuilt = true }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height =  WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
            val windowParams = attributes
            // A dim amount of 0 means that FLAG_DIM_BEHIND leaves the content behind the window
            // undarkened.
            windowParams.dimAmount = 0.0f
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

            attributes = windowParams
        }
    }

    override fun initView() {
        super.initView()
        KeyBoardEventBus.register(this)
        // With this set, the dialog only closes through the two clicks below.
        isCancelable = false
        with(flConfirm) {
            delayClick(this){
                val editText =et.text.toString()
                // Empty or whitespace-only input only shows a toast and keeps the dialog open.
                if(editText.isBlank()){
                    ToastUtils.show(context,"请输入反馈的内容")
                }else{
                    // The toast and dismissal follow the call at once, and no result of writeMail
                    // is checked here.
                    Api.writeMail("1", "反馈", editText,2)
                    ToastUtils.show(context,"反馈内容已递交")
                    dismissAllowingStateLoss()
                }
            }
        }
        with(flParent) {
            delayClick(this){
                dismissAllowingStateLoss()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed dialog gets no more keyboard
        // callbacks.
        KeyBoardEventBus.unRegister(this)
    }

    override fun onKeyBoardShow() {
        App.post {
            // The cast yields null when clContent's layout params are not FrameLayout params, and
            // the margin change is then skipped.
            val params = clContent.layoutParams as? FrameLayout.LayoutParams
            params?.bottomMargin = getDp(50)
            clContent.layoutParams = params
        }
    }

    override fun onKeyBoardHidden() {
        App.post {
            val params = clContent.layoutParams as? FrameLayout.LayoutParams
            params?.bottomMargin =0
            clContent.layoutParams = params
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_ybqznn_game_feedback
    }


}

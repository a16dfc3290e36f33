/*
 * Shows a bottom-anchored dialog that either asks the user to log in or confirms logging out,
 * depending on isLogout. initView sets the text views and button label for that mode, plays a
 * short bounce, and wires two buttons. Cancel only closes the dialog. Confirm closes it, then
 * either opens LoginActivity through the host activity or clears the stored user: database rows,
 * MMKV keys and cache, and the Constants user fields. It then posts a refresh event and resets the
 * socket.
 */
package com.sd02.dobhallv.widgets

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.base.BaseV
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.dp
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.LoginActivity
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.RefreshMainPageUserInfoEvent
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.SettingUtil
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.dialog_need_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NeedLoginDialogFragment(private val ac: MyBaseActivity?, private val isLogout: Boolean) :
    BaseDialogFragment() {
    /**
     * The framework re-creates fragments through a no-argument constructor. In that case ac is
     * null, so the safe call skips go2Next, and the mode falls back to login.
     */
    constructor() : this(null, false) { rebuilt = true }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val wmLP = it.attributes
            // Full width with BOTTOM gravity makes the window sit as a sheet along the screen's
            // lower edge.
            wmLP.width = ViewGroup.LayoutParams.MATCH_PARENT
            wmLP.gravity = Gravity.BOTTOM
            it.attributes = wmLP
        }
    }

    override fun initView() {
        super.initView()
        setGone(tv1, !isLogout)
        setGone(tv2, !isLogout)
        setGone(tv3, isLogout)
        rtvLogin.text = if (isLogout) "退出" else "登录"

        // The keyframes 0, -20dp, 0 lift the content 20dp and drop it back over 300 ms.
        val animator = ObjectAnimator.ofFloat(
            cl, "translationY", 0.0f,
            -20.dp.toFloat(), 0.0f
        )
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        animator.start()

        rtvCancel.delayClick {
            dismissAllowingStateLoss()
        }
        rtvLogin.delayClick {
            dismissAllowingStateLoss()
            if (isLogout) {
                // Only the database work depends on userBean; the MMKV and in-memory clearing
                // below still runs when userBean is null.
                Constants.userBean?.also {
                    lifecycleScope.launch(Dispatchers.IO) {
                        DatabaseManager.db.userDao().delete(it)
                        DatabaseManager.db.gamesconctrlGamesinfoNewDao().seAllDataUntCollect()
                    }
                }
                MMKV.defaultMMKV().removeValueForKey("EXTENSION_URL")
                MMKV.defaultMMKV().removeValueForKey("select_avatar")
                MMKV.defaultMMKV().removeValueForKey("cur_user_id")
                MMKV.mmkvWithID("data_cache").clearAll() // 清空缓存
                Constants.userBean = null
                Constants.curUserInfo = null
                EventBusHelper.post(RefreshMainPageUserInfoEvent())

                SocketHelper.resetSocket()
            } else {
                (ac as BaseV?)?.go2Next(LoginActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
            }
        }
        SettingUtil.tapFeedBack()
    }

    override fun getLayoutId(): Int = R.layout.dialog_need_login

}

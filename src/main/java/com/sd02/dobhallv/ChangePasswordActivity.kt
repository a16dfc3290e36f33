/*
 * Lets a signed-in user change their password: changePwd checks the three input fields and sends
 * the request through Api, and processMessageEvent handles the result when it arrives as a bus
 * event. Loading is shown before the request and hidden on every incoming event. On a
 * ChangePwdEvent with a body, the new password goes into the shared Constants.userBean and is
 * saved to the Room database in a coroutine. The screen then closes. The two eye icons switch the
 * new-password fields between masked and plain text, each with its own flag.
 */
package com.sd02.dobhallv

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.aries.ui.view.radius.RadiusEditText
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.getMainAgentId
import com.sd02.dobhallv.base.getOpenIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ChangePwdEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.UserBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.room.DatabaseManager
import kotlinx.coroutines.launch

class ChangePasswordActivity : MyBaseActivity() {

    override fun useEventBus(): Boolean = true

    /**
     * Visibility flags for the new-password and repeat fields; both start false, so the fields
     * start masked.
     */
    private var showPwd = false
    private var showPwdAgain = false

    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        // Any event ends the loading shown in changePwd, including an ErrorEvent.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is ChangePwdEvent -> {
                event.bean.body?.let {
                    // The in-memory user is updated first so the coroutine below writes the new
                    // value; with no userBean, neither step happens.
                    Constants.userBean?.password = it.password
                    // persist the updated password locally
                    lifecycleScope.launch {
                        Constants.userBean?.let {
                            DatabaseManager.db.userDao().update(it)
                        }
                    }
                }
                // Runs even when the body is null, so the screen closes without updating the
                // stored password.
                back2Pre()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_change_password
    }

    override fun initView() {

    }

    override fun initListener() {
        super.initListener()
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<AppCompatImageView>(R.id.ivSeeNewPwd).setOnClickListener {
            showPwd = !showPwd
            findViewById<AppCompatImageView>(R.id.ivSeeNewPwd).setImageResource(if (showPwd) R.mipmap.ic_open_eye else R.mipmap.ic_close_eye)
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod masks them.
            if (showPwd) {
                findViewById<RadiusEditText>(R.id.retNewPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<RadiusEditText>(R.id.retNewPwd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Swapping the transformation method can move the cursor, so this puts it back at the
            // end of the text, or at 0 when the text is null.
            findViewById<RadiusEditText>(R.id.retNewPwd).setSelection(findViewById<RadiusEditText>(R.id.retNewPwd).text?.length ?: 0)
        }
        // Same toggle as above, for the repeat field with its own flag.
        findViewById<AppCompatImageView>(R.id.ivSeePwdAgain).setOnClickListener {
            showPwdAgain = !showPwdAgain
            findViewById<AppCompatImageView>(R.id.ivSeePwdAgain).setImageResource(if (showPwdAgain) R.mipmap.ic_open_eye else R.mipmap.ic_close_eye)
            if (showPwdAgain) {
                findViewById<RadiusEditText>(R.id.retPwdAgain).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<RadiusEditText>(R.id.retPwdAgain).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            findViewById<RadiusEditText>(R.id.retPwdAgain).setSelection(findViewById<RadiusEditText>(R.id.retPwdAgain).text?.length ?: 0)
        }
        findViewById<RadiusTextView>(R.id.rtvChange).delayClick {
            changePwd()
        }
    }

    /**
     * The checks run in order and stop at the first failure with a tip: old password blank, new
     * password blank, repeat differs, new equals old. For example, old "a", new "b" and repeat "b"
     * pass all four. A blank repeat needs no check of its own, because it fails the exact
     * comparison with a non-blank new password.
     */
    private fun changePwd() {
        val oldPwd = findViewById<RadiusEditText>(R.id.retOldPwd).text.toString()
        if (oldPwd.isBlank()) {
            showTips("请输入原密码")
            return
        }
        val newPwd = findViewById<RadiusEditText>(R.id.retNewPwd).text.toString()
        if (newPwd.isBlank()) {
            showTips("请输入新密码")
            return
        }
        val againNewPwd = findViewById<RadiusEditText>(R.id.retPwdAgain).text.toString()
        // The comparison is exact, so a trailing space in one field fails it.
        if (againNewPwd != newPwd) {
            showTips("两次输入的密码不一致，请检查")
            return
        }
        if (newPwd == oldPwd) {
            showTips("新旧密码不能相同")
            return
        }
        showActionLoading()
        Constants.userBean?.let {
            // A missing telephone is sent as an empty string. With no userBean, no request is
            // made.
            Api.changePwd(it.telephone ?: "", it.username, oldPwd, newPwd, getMainAgentId(), getOpenIdName())
        }
    }

    override fun initData() {

    }

}

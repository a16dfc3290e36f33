/*
 * Drives an account registration screen: the form is checked locally, a register request goes out
 * through Api, and the answer comes back as a bus event handled in processMessageEvent. A
 * 10-second throttle keeps taps from starting overlapping registrations, and a 3-second timer
 * re-sends the request while no answer has arrived, giving up on the third timeout. On success the
 * returned user is stored in MMKV, Room and Constants, and MainActivity is opened.
 */
package com.sd02.dobhallv

import android.graphics.Color
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.EditorInfo

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.gyf.immersionbar.BarHide
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.isGone
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.base.getAgentId
import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.LoginOrRegisterSuccessEvent
import com.sd02.dobhallv.models.RegisterEvent
import com.sd02.dobhallv.models.UserBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.GlideUtil
import com.tencent.mmkv.MMKV

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Random

import kotlinx.android.synthetic.main.fm_register.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterActivity : MyBaseActivity() {

    /**
     * Whether the first password field currently shows plain text; flipped by ivEye.
     */
    private var showPwd1 = false
    private var showPwd2 = false
    /**
     * Start time in milliseconds of the running registration, or 0 when none is pending, which
     * lets register() proceed at once.
     */
    private var requestRegisterTime = 0L
    private var isGetRegisterResult = false//请求是否有返回
    private var retryTimes = 0//最多尝试3次，3次之后还没有返回，提示超时，请重试(失败)
    /**
     * Counts every register() call so retry timers from an older attempt can tell they are stale.
     */
    private var registerAttempt = 0
    override fun getLayoutId() = R.layout.fm_register

    override fun initData() {

    }

    override fun processMessageEvent(event: BusEvent) {

        // Both branches reset the pending flags and restore the button label, so a reply from any
        // of the resent requests ends the retry loop.
        if (event is ErrorEvent) {
            isGetRegisterResult = true
            requestRegisterTime = 0L
            showTips(event.error ?: "")
            loading.cancelAnimation()
            loading.isGone = false
            rtvRegister.text = "注册"
        } else if (event is RegisterEvent) {
            isGetRegisterResult = true
            requestRegisterTime = 0L
            loading.cancelAnimation()
            loading.isGone = false
            rtvRegister.text = "注册"
            val mmkv = MMKV.defaultMMKV()
            // Clears the stored login_username before the new account's name is saved under
            // last_login_username.
            mmkv.putString("login_username", null)
            val userBean = event.bean.body

            userBean?.let { userBean ->
                lifecycleScope.launch(Dispatchers.IO) {

                    // A blank nickname from the server is replaced by a random one before the user
                    // is saved.
                    if (userBean.nickname.isNullOrBlank()) {
                        userBean.nickname = getRandomNickName()
                    }
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.putString("last_login_username", userBean.username)
                    // The Room save runs on the IO dispatcher; navigation and the success event
                    // are switched back to Main.
                    DatabaseManager.db.userDao().save(userBean)
                    Constants.userBean = userBean
                    withContext(Dispatchers.Main) {
                        go2Next(MainActivity::class.java, ActivityFlag.CLEAR_TOP_UN_CREATE.setBundle(Bundle()))
                        EventBusHelper.post(LoginOrRegisterSuccessEvent())
                    }
                }
            }
        }
    }

    /**
     * Builds a nickname of 1 to 6 characters, since nextInt(6) yields 0..5 and 1 is added.
     */
    fun getRandomNickName(): String {
        val r = Random()
        val num = r.nextInt(6) + 1
        val stringBuffer = StringBuffer()
        var counter = num

        // Each character is built from a random two-byte GBK code
        while (counter != 0) {
            var str = ""
            val byteArrays = ByteArray(2)
            // The first byte falls in 176..214 and the second in 161..253, and the pair is decoded
            // as GBK; only the first decoded char is kept.
            byteArrays[0] = (Math.abs(r.nextInt(39)) + 176).toByte()
            byteArrays[1] = (Math.abs(r.nextInt(93)) + 161).toByte()
            try {
                str = String(byteArrays, Charset.forName("GBK"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            stringBuffer.append(str[0])
            counter--
        }
        return stringBuffer.toString()
    }

    override fun initView() {
        val mmkv = MMKV.defaultMMKV()
        val url = mmkv.getString("logo_url", null)
        if (!url.isNullOrBlank()) {
            GlideUtil.loadImg(
                url = url,
                imageView = ivLogo,
            )
        } else {
            // No logo URL is stored, so a bundled mipmap is looked up by name at runtime.
            resources?.getIdentifier("bg_main_page_top_logo_kyqp", "mipmap", this.packageName)?.let {
                ivLogo.setImageResource(it)
            }
        }
    }

    override fun initListener() {
        ivBack.delayClick {
            back2Pre()
        }

        ivEye.setOnClickListener {
            showPwd1 = !showPwd1
            ivEye.setImageResource(if (showPwd1) R.mipmap.ic_open_eye else R.mipmap.ic_close_eye)
            if (showPwd1) {
                etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method can move the caret, so it is put back at the end
            // of the text.
            etPwd.setSelection(etPwd.text?.length ?: 0)
        }

        ivEye2.setOnClickListener {
            showPwd2 = !showPwd2
            ivEye2.setImageResource(if (showPwd2) R.mipmap.ic_open_eye else R.mipmap.ic_close_eye)
            if (showPwd2) {
                etPwd2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                etPwd2.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            etPwd2.setSelection(etPwd2.text?.length ?: 0)
        }

        ivSelfPlay.delayClick {
            back2Pre()
        }

        ivCallCustom.delayClick {
            toCSPage()
        }

        llLogin.delayClick {
            back2Pre()
        }

        rtvRegister.delayClick {
            register()
        }
        // Pressing Done on the phone field submits the form like the register button; returning
        // true consumes the action.
        etPhone.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                register()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun toCSPage() {
        go2Next(
            WebViewActivity::class.java,
            ActivityFlag.CAN_BACK.apply { bundle = bundleOf("url" to cmsChargeUrl, "title" to "客服") }
        )
    }

    private fun register() {
        // For example, a tap at 4 s after a request started at 0 is ignored unless a reply already
        // reset requestRegisterTime to 0.
        if (System.currentTimeMillis() - requestRegisterTime < 10_000L) {//避免短时间内多次注册
            return
        }

        // Nothing changes when validation fails, so the throttle is not started.
        if (!checkRegisterParams()) return

        val username = etUsername.text.toString()
        val password = etPwd.text.toString()
        val phone = etPhone.text.toString()
        val realName = etRealName.text.toString()
        isGetRegisterResult = false
        // Bumping the attempt number invalidates timers still pending from a previous
        // registration.
        registerAttempt++
        retryTimes = 0
        loading.isGone = true
        loading.playAnimation()
        rtvRegister.text = ""
        requestRegisterTime = System.currentTimeMillis()
        sendRegisterRequest(username, password, phone, realName)
    }

    private fun sendRegisterRequest(username: String, password: String, phone: String, realName: String) {
        // The request is sent from the getAgentId callback, while the timeout timer below is
        // scheduled straight away.
        getAgentId {
            Api.register(
                username = username,
                password = password,
                account = "",
                agent_id = it,
                main_agent_id = mainAgentId,
                open_agent = openIdName,
                code = Constants.deviceId ?: "",
                type = "121",
                channel = 4,
                phone = phone,
                realName = realName
            )
        }
        // Captured so the delayed block can compare it with the attempt current when it runs.
        val attempt = registerAttempt
        App.post(3000) {
            // The timer acts only if the screen is alive, no reply has arrived and no newer
            // attempt has begun.
            if (!isFinishing && !isGetRegisterResult && attempt == registerAttempt) {
                // Trace: the first and second timeouts raise retryTimes to 1 and 2 and re-send;
                // the third reaches 3 and gives up, so at most three requests go out over about 9
                // seconds.
                retryTimes++
                if (retryTimes >= 3) {

                    requestRegisterTime = 0L
                    retryTimes = 0
                    // UI changes are posted through the button's message queue rather than run
                    // inside the timer block.
                    rtvRegister?.post {
                        showTips("请求超时，请重试")
                        loading.cancelAnimation()
                        loading.isGone = false
                        rtvRegister.text = "注册"
                    }

                } else {
                    // Re-sending schedules a fresh 3-second timer, so the loop continues until a
                    // reply, a newer attempt or the limit.
                    sendRegisterRequest(username, password, phone, realName)
                }
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its tip and returns false; the phone number
     * is not checked.
     */
    private fun checkRegisterParams(): Boolean {
        val username = etUsername.text.toString()
        val password = etPwd.text.toString()
        val password2 = etPwd2.text.toString()
        val realName = etRealName.text.toString()
        if (!checkUsernameRule(username)) {
            showTips("用户名请输入6-14位数字和字母的组合")
            return false
        }
        if (!checkPasswordRule(password)) {
            showTips("密码请输入7-14位数字和字母的组合")
            return false
        }
        if (password2 != password) {
            showTips("两次密码输入不一致")
            return false
        }
        if (realName.isEmpty()) {
            showTips("请输入真实姓名")
            return false
        }
        return true
    }

    /**
     * Only the length is checked, inclusive 6 to 14.
     */
    private fun checkUsernameRule(username: String): Boolean {
        return username.length >= 6 && username.length <= 14

    }

    private fun checkPasswordRule(password: String): Boolean {
        // Only the length is checked, inclusive 7 to 14.
        return password.length >= 7 && password.length <= 14
    }

    override fun initImmersionBar() {
        immersionBar?.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)?.statusBarColorInt(Color.TRANSPARENT)?.fitsSystemWindows(false)?.init()
    }

    /**
     * Returning true subscribes the activity to the bus, which is how ErrorEvent and RegisterEvent
     * reach processMessageEvent.
     */
    override fun useEventBus(): Boolean {
        return true
    }
}

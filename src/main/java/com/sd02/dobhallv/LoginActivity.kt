/*
 * Runs a login screen that restores the last username, a remembered password and a logo from MMKV,
 * checks input lengths, and sends an account login through Api. The answer comes back later as a
 * LoginEvent or ErrorEvent on the event bus. login() stamps requestLoginTime and clears
 * isGetLoginResult. sendLoginRequest() then re-sends every 3 seconds until processMessageEvent
 * sets that flag, and gives up after three checks. On success the user is merged into the Room
 * user table and kept in Constants.userBean, then MainActivity opens and a
 * LoginOrRegisterSuccessEvent is posted. Every outcome stops the loading animation and restores
 * the button text.
 */
package com.sd02.dobhallv

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.aries.ui.view.radius.RadiusTextView
import com.gyf.immersionbar.BarHide
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.LoginEvent
import com.sd02.dobhallv.models.LoginOrRegisterSuccessEvent
import com.sd02.dobhallv.models.UserBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.GlideUtil
import com.tencent.mmkv.MMKV
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Random
import kotlinx.coroutines.launch

class LoginActivity : MyBaseActivity() {
    override fun getLayoutId(): Int = R.layout.act_login

    private var clickCount: Int = 0    // 点击次数
    private var showPwd: Boolean = false       // 是否显示密码
    private var rememberPwd: Boolean = false   // 是否记住密码
    /**
     * Set false by login() and true by either bus event; the delayed retry reads it to decide
     * whether to send again.
     */
    private var isGetLoginResult = false
    /**
     * Start time of the current login; it is reset to 0 on any result or timeout so the next tap
     * is accepted at once.
     */
    private var requestLoginTime = 0L
    /**
     * Counts 3-second checks that found no result in the current attempt; it is reset by login()
     * and on timeout.
     */
    private var retryTimes = 0
    /**
     * Bumped for every login tap that passes the 10-second guard; each delayed retry captures it
     * and does nothing once a newer attempt exists.
     */
    private var loginAttempt = 0

    override fun initData() {

    }

    /**
     * Events arrive here only because useEventBus() returns true.
     */
    override fun processMessageEvent(event: BusEvent) {
        when(event){
            is LoginEvent -> {
                isGetLoginResult = true
                requestLoginTime = 0L

                val v = findViewById<LottieAnimationView>(R.id.loading)
                v.cancelAnimation()
                v.setGone(false)
                findViewById<RadiusTextView>(R.id.rtvLogin).text = "登录"
                // Success needs result to be exactly "ok" and a non-null body; otherwise the
                // result text is shown as a tip, and nothing is shown when result is null.
                if(event.userBean.result == "ok" && event.userBean.body != null){
                    lifecycleScope.launch {
                        val user = event.userBean.body

                        val userDao = DatabaseManager.db.userDao()
                        val findUser = userDao.findUserByUsername(user.username)
                        // An existing row lends its autoId so update hits the same record; a new
                        // user is saved and then read back, so Constants.userBean holds the stored
                        // row.
                        if(findUser != null){
                            user.autoId = findUser.autoId
                            userDao.update(user)
                            Constants.userBean = user
                        }else{
                            // Only new users get a random nickname, and only when theirs is null
                            // or blank.
                            if(user.nickname.isNullOrBlank()){
                                user.nickname = getRandomNickName()
                            }

                            DatabaseManager.db.userDao().save(user)

                            val curUser = DatabaseManager.db.userDao().findUserByUsername(user.username)
                            Constants.userBean = curUser
                        }
                        // Navigation and the success event run inside the coroutine, after the
                        // database write has finished.
                        go2Next(
                            MainActivity::class.java,
                            ActivityFlag.CLEAR_TOP_UN_CREATE.setBundle_2(Bundle())
                        )
                        EventBusHelper.post(LoginOrRegisterSuccessEvent())
                    }
                }else{
                    event.userBean.result?.let { showTips(it) }
                }
            }
            is ErrorEvent ->{
                // An error only resets the flags and the UI; no tip is shown.
                isGetLoginResult = true
                requestLoginTime = 0
                val v = findViewById<LottieAnimationView>(R.id.loading)
                v.cancelAnimation()
                v.setGone(false)
                findViewById<RadiusTextView>(R.id.rtvLogin).text = "登录"
            }
        }
    }

    // 生成随机昵称（GBK 编码的中文字符）
    fun getRandomNickName(): String {
        val ran = Random()
        //生成汉字的个数
        var num = ran.nextInt(6)+1
        val s = StringBuilder()
        while (num != 0) {
            // 高位字节，范围 （0xB0 ~ 0xD6）
            val height = Math.abs(ran.nextInt(39)) + 0xB0
            // 低位字节，范围 （0xA1 ~ 0xFD）
            val low = Math.abs(ran.nextInt(93)) + 0xA1
            val heightStr = Integer.toHexString(height)
            val lowStr = Integer.toHexString(low)
            // The values go to hex strings and back unchanged; toByte keeps the low 8 bits, so
            // 0xB0 becomes the byte -80.
            val bytes = byteArrayOf(heightStr.toInt(16).toByte(), lowStr.toInt(16).toByte())
            var str:String
            try {
                str = String(bytes, Charset.forName("GBK"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                str = ""
            }
            // Only the first char of each decoded pair is appended, so the loop adds exactly one
            // char per pass.
            s.append(str.toCharArray()[0])
            num--
        }
        return s.toString()
    }


    override fun initView() {
        //logo
        val logoUrl = MMKV.defaultMMKV().getString("logo_url", null)
        // A stored remote logo URL wins; otherwise a mipmap is looked up by name at runtime.
        if(!logoUrl.isNullOrBlank()){
            GlideUtil.loadImg(findViewById<AppCompatImageView>(R.id.ivLogo), logoUrl)
        }else{
            resources?.getIdentifier("bg_main_page_top_logo_kyqp", "mipmap", packageName)?.let {
                findViewById<AppCompatImageView>(R.id.ivLogo).setImageResource(it)
            }
        }

        //用户名
        val username = MMKV.defaultMMKV().getString("last_login_username", null)
        findViewById<EditText>(R.id.etUsername).setText(username)

        //是否记住密码
        rememberPwd = MMKV.defaultMMKV().getBoolean("remember_pwd", false)
        // The password is restored only when the remember flag was saved, and the check icon is
        // updated to match.
        if(rememberPwd){
            //密码
            val pwd = MMKV.defaultMMKV().getString("last_login_pwd", null)
            findViewById<EditText>(R.id.etPwd).setText(pwd)
            setRememberPwd()
        }
    }

    override fun initImmersionBar() {
        immersionBar
            ?.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            ?.statusBarColorInt(0)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun initListener() {
        //返回
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick { back2Pre() }

        //显示或隐藏密码
        findViewById<AppCompatImageView>(R.id.ivEye).setOnClickListener {
            showPwd = !showPwd
            findViewById<AppCompatImageView>(R.id.ivEye).setImageResource (if (showPwd) R.mipmap.ic_open_eye else R.mipmap.ic_close_eye)
            if (showPwd) {
                findViewById<EditText>(R.id.etPwd).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.etPwd).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Puts the caret back at the end of the text after the display mode changes.
            findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text?.length ?: 0)
        }

        //是否记住密码
        findViewById<TextView>(R.id.tvRememberPwd).delayClick {
            // The toggle only changes the icon here; it is persisted only when a login passes
            // validation.
            rememberPwd = !rememberPwd
            setRememberPwd()
        }

        //忘记密码
        findViewById<TextView>(R.id.tvForgetPwd).delayClick {
            toCSPage()
        }

        findViewById<AppCompatImageView>(R.id.ivSelfPlay).delayClick { back2Pre() }

        //客服
        findViewById<AppCompatImageView>(R.id.ivCallCustom).delayClick {
            toCSPage()
        }

        //登录
        findViewById<RadiusTextView>(R.id.rtvLogin).delayClick {
            login()
        }

        //注册
        findViewById<RadiusTextView>(R.id.rtvRegister).delayClick {
            go2Next(
                RegisterActivity::class.java,
                ActivityFlag.CAN_BACK.setBundle_2(Bundle())
            )
        }

        //连续点击 logo 5 次进入测试模式
        findViewById<AppCompatImageView>(R.id.ivLogo).setOnClickListener {
            // The count is never reset by time, so five taps spread over any period also open test
            // mode.
            clickCount++
            if(clickCount >= 5){
                clickCount = 0
                go2Next(
                    TestModeActivity::class.java,
                    ActivityFlag.CAN_BACK.setBundle_2(Bundle())
                )
            }
        }

        // The keyboard's Done action starts the same login; returning true consumes the action.
        findViewById<EditText>(R.id.etPwd).setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                login()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

    }

    private fun toCSPage() {
        val flag = ActivityFlag.CAN_BACK
        // The bundle gives WebViewActivity its url and title.
        flag.bundle = bundleOf("url" to cmsChargeUrl, "title" to "客服")
        go2Next(WebViewActivity::class.java, flag)
    }

    private fun setRememberPwd() {
        findViewById<TextView>(R.id.tvRememberPwd).setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (rememberPwd) R.mipmap.ic_select else R.mipmap.ic_unselect,
            0,
            0,
            0
        )
    }

    override fun useEventBus(): Boolean = true

    //登录
    private fun login() {
        // Taps within 10000 ms of the last start are ignored. A tap 5 s later returns here, while
        // after a result or timeout requestLoginTime is 0, so the check passes.
        if(System.currentTimeMillis() - requestLoginTime < 10000){
            return
        }
        isGetLoginResult = false
        // Incrementing here makes any pending retry from an earlier attempt a no-op, even if
        // validation then fails.
        loginAttempt++
        retryTimes = 0
        //用户名
        val username = findViewById<EditText>(R.id.etUsername).text.toString()
        //密码
        val pwd = findViewById<EditText>(R.id.etPwd).text.toString()

        //用户名规则
        if(!checkUsernameRule(username)){
            showTips("用户名请输入6-14位数字和字母的组合")
            return
        }

        //密码规则
        if(!checkPasswordRule(pwd)){
            showTips("密码请输入7-14位数字和字母的组合")
            return
        }

        MMKV.defaultMMKV().putBoolean("remember_pwd", rememberPwd)
        //最后一次登录的用户名
        MMKV.defaultMMKV().putString("last_login_username", username)
        //最后一次登录的密码
        MMKV.defaultMMKV().putString("last_login_pwd", if(rememberPwd) pwd else null)

        //重置当前用户
        Constants.userBean = null
        Constants.curUserInfo = null

        //加载动画
        val v = findViewById<LottieAnimationView>(R.id.loading)
        // Shows the playing animation and blanks the button text while waiting; each result path
        // undoes both.
        v.setGone(true)
        v.playAnimation()
        findViewById<RadiusTextView>(R.id.rtvLogin).text = ""

        //登录接口
        requestLoginTime = System.currentTimeMillis()
        sendLoginRequest(username, pwd)
    }

    private fun sendLoginRequest(username: String, pwd: String) {
        if (!isGetLoginResult) {
            // The device id is passed twice, as an empty string when it is null.
            Api.accountLogin(
                username, pwd, Constants.deviceId ?: "",
                Constants.deviceId ?: "", 0, 2, 0, "", 0,
                mainAgentId, openIdName
            )
            // 3 秒后仍未收到结果则重试，累计 3 次后提示超时
            val attempt = loginAttempt
            // With no result, a send happens at 0 s, 3 s and 6 s, and the check at 9 s reaches
            // retryTimes 3 and shows the timeout.
            App.post(3000){
                // The callback is skipped if the activity is finishing or a newer login started
                // after this one was scheduled.
                if (!isFinishing && attempt == loginAttempt) {
                    if (!isGetLoginResult) {
                        ++retryTimes
                        if (retryTimes >= 3) {
                            requestLoginTime = 0
                            retryTimes = 0
                            // The UI reset is posted through the button view, so it runs on that
                            // view's thread.
                            findViewById<RadiusTextView>(R.id.rtvLogin)?.post {
                                showTips("请求超时，请重试")
                                val v = findViewById<LottieAnimationView>(R.id.loading)
                                v.cancelAnimation()
                                v.setGone(false)
                                findViewById<RadiusTextView>(R.id.rtvLogin).text = "登录"
                            }
                        } else {
                            sendLoginRequest(username, pwd)
                        }
                    }
                }
            }
        }
    }

    //用户名规则
    private fun checkUsernameRule(username: String) : Boolean{
        // Only the length is checked: 6 to 14 characters inclusive, of any kind.
        if(username.length < 6 || username.length > 14){
            return false
        }
        return true
    }

    //密码规则
    private fun checkPasswordRule(password: String) : Boolean{
        // Only the length is checked: 7 to 14 characters inclusive.
        if(password.length < 7 || password.length > 14){
            return false
        }
        return true
    }

}

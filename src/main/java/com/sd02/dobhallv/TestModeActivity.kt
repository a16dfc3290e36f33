/*
 * Provides a debug screen that rewrites stored connection settings and signs a user in or up
 * against the server those settings select. Settings are written to MMKV keys such as
 * user_test_mode and test_mode_xml, and then SocketHelper.testModeRestart is called; switching the
 * agent or suffix only logs out. The login and register buttons validate the form, call logout,
 * send an Api request and arm a 10 s timeout tip. Replies arrive as LoginEvent or RegisterEvent in
 * processMessageEvent. A successful reply is stored in the Room user table, becomes
 * Constants.userBean and leads to MainActivity, while requestSeq keeps a late timeout tip from
 * showing.
 */
package com.sd02.dobhallv

import android.os.Bundle
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.getAgentId
import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.LoginEvent
import com.sd02.dobhallv.models.LoginOrRegisterSuccessEvent
import com.sd02.dobhallv.models.RefreshMainPageUserInfoEvent
import com.sd02.dobhallv.models.RegisterEvent
import com.sd02.dobhallv.models.UserBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.LogUtil
import com.tencent.mmkv.MMKV
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * useEventBus returns true, which is how login and register replies reach processMessageEvent.
 */
class TestModeActivity : MyBaseActivity() {
    /**
     * Holds the selected form tab: 0 for login and 1 for register. It starts at 0 and only the two
     * tab headers change it.
     */
    private var tabIndex = 0

    /** Bumped on each login or register request and on each reply, so a stale timeout tip is skipped. */
    private var requestSeq = 0

    override fun initView() {}
    override fun initData() {}
    override fun getLayoutId(): Int {
        return R.layout.act_test_mode
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Both branches bump requestSeq first, even when the reply is a failure, so any reply of
     * either kind cancels a pending timeout tip.
     */
    override fun processMessageEvent(event: BusEvent) {
        if (event is LoginEvent) {
            requestSeq++
            if ("ok" == event.userBean.result && event.userBean.body != null) {
                lifecycleScope.launch {
                    val userDao = DatabaseManager.db.userDao()
                    // The user is looked up by username to choose between update and insert, so
                    // logging in again as the same user reuses the stored row instead of adding
                    // another.
                    val userBeanDb = userDao.findUserByUsername(
                        event.userBean.body.username
                    )
                    event.userBean.body.apply {
                        if (userBeanDb != null) {
                            // Copying the stored autoId onto the fresh server bean makes update
                            // target the existing row.
                            autoId = userBeanDb.autoId
                            userDao.update(this)
                            Constants.userBean = this
                        } else {
                            // A null or blank nickname is replaced by a random one before the
                            // first save. An existing row keeps whatever nickname the server sent.
                            if (nickname != null) {
                                if (nickname!!.isBlank()) {
                                    nickname = getRandomNickName()
                                }
                            } else {
                                nickname = getRandomNickName()
                            }
                            DatabaseManager.db.userDao().save(this)
                            // The row is read back after saving, so Constants.userBean holds the
                            // row as it was stored.
                            Constants.userBean = DatabaseManager.db.userDao().findUserByUsername(username)
                        }
                    }
                    // Navigation, the success event and the tip run after the database work in the
                    // same coroutine, so Constants.userBean is already set when MainActivity is
                    // requested.
                    go2Next(
                        MainActivity::class.java,
                        ActivityFlag.CLEAR_TOP_UN_CREATE.setBundle(Bundle())
                    )
                    EventBusHelper.post(LoginOrRegisterSuccessEvent())
                    showTips("登录成功")
                }
            } else {
                event.userBean.result?.let { showTips(it) }
            }
        } else if (event is RegisterEvent) {
            requestSeq++
            MMKV.defaultMMKV().putString("login_username", null)
            val userBean = event.bean.body
            if (userBean != null) {
                // Nickname filling, the MMKV write and the save run on the IO dispatcher;
                // navigation and the event post switch back to Main.
                lifecycleScope.launch(Dispatchers.IO){
                    userBean.apply {
                        if (nickname != null) {
                            if (nickname!!.isBlank()) {
                                nickname = getRandomNickName()
                            }
                        } else {
                            nickname = getRandomNickName()
                        }
                    }
                    MMKV.defaultMMKV().putString("last_login_username", userBean.username)
                    DatabaseManager.db.userDao().save(userBean)
                    Constants.userBean = userBean
                    withContext(Dispatchers.Main){
                        go2Next(
                            MainActivity::class.java,
                            ActivityFlag.CLEAR_TOP_UN_CREATE.setBundle(Bundle())
                        )
                        EventBusHelper.post(LoginOrRegisterSuccessEvent())
                    }
                }
                // This tip is shown as soon as the coroutine is launched, without waiting for the
                // save.
                showTips("注册成功")
            }
        }
    }

    // Builds a nickname of 1-6 random Chinese characters from the GBK range
    fun getRandomNickName(): String {
        val random = Random()
        // The length is 1 to 6, because nextInt(6) gives 0..5 and 1 is added.
        var length = random.nextInt(6) + 1
        val builder = StringBuilder()
        while (length != 0) {
            val chinese = ByteArray(2)
            // The first byte lies in 0xB0..0xD6 (0xB0 plus 0..38) and the second in 0xA1..0xFD
            // (0xA1 plus 0..92). Both are above 0x7F, so toByte wraps them to negative values,
            // which String decodes as the raw bytes.
            chinese[0] = (Math.abs(random.nextInt(39)) + 0xB0).toByte()
            chinese[1] = (Math.abs(random.nextInt(93)) + 0xA1).toByte()
            var chineseStr = ""
            try {
                val gbk = Charset.forName("GBK")
                chineseStr = String(chinese, gbk)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // Each pass appends the first char decoded from the two-byte pair and lowers length by
            // one.
            builder.append(chineseStr[0])
            length--
        }
        return builder.toString()
    }


    override fun initListener() {
        super.initListener()
        // Reset sets user_test_mode back to 0, clears both agent overrides, logs out and restarts
        // the socket. The stored xml, conf and ip values are left in place.
        findViewById<TextView>(R.id.tvReset).delayClick {
            MMKV.defaultMMKV().putInt("user_test_mode", 0)
            MMKV.defaultMMKV().putString("test_mode_main_agent_id", null)
            MMKV.defaultMMKV().putString("test_mode_open_id_name", null)
            logout()
            showTips("设置已还原，退出当前账号并重启socket")
            SocketHelper.testModeRestart()
        }

        findViewById<TextView>(R.id.tvConfirm).delayClick {
            val etValue = findViewById<EditText>(R.id.etSetting).text.toString()
            // A blank field only shows a prompt for the checked option, falling back to the
            // ip-and-port prompt when none of the four named buttons is checked.
            if (etValue.isBlank()) {
                when {
                    findViewById<RadioButton>(R.id.rvMaid).isChecked -> showTips("请输入要使用的总代")
                    findViewById<RadioButton>(R.id.rvOpenIdName).isChecked -> showTips("请输入要使用后缀")
                    findViewById<RadioButton>(R.id.rbXml).isChecked -> showTips("请输入要默认使用的xml配置地址")
                    findViewById<RadioButton>(R.id.rbConf).isChecked -> showTips("请输入要默认使用的conf数据")
                    else -> showTips("请输入要默认使用的ip和port")
                }
                return@delayClick
            }
            // Agent and suffix overrides are applied through logout alone; both branches return
            // before the socket restart below.
            if (findViewById<RadioButton>(R.id.rvMaid).isChecked) {
                MMKV.defaultMMKV().putString("test_mode_main_agent_id", etValue)
                logout()
                showTips("总代已切换并退出了当前账号")
                return@delayClick
            }
            if (findViewById<RadioButton>(R.id.rvOpenIdName).isChecked) {
                MMKV.defaultMMKV().putString("test_mode_open_id_name", etValue)
                logout()
                showTips("后缀已切换并退出了当前账号")
                return@delayClick
            }
            // Maps the radio choice to the mode later written to user_test_mode: rbXml gives 1,
            // rbConf gives 2 and anything else gives 3, each paired with its own value key.
            val tabPos = when {
                findViewById<RadioButton>(R.id.rbXml).isChecked -> {
                    0
                }
                findViewById<RadioButton>(R.id.rbConf).isChecked -> {
                    1
                }
                else -> {
                    2
                }
            }
            when (tabPos) {
                0 -> {
                    MMKV.defaultMMKV().putInt("user_test_mode", 1)
                    MMKV.defaultMMKV().putString("test_mode_xml", etValue)
                    showTips("xml地址已配置，重启socket")
                }
                1 -> {
                    MMKV.defaultMMKV().putInt("user_test_mode", 2)
                    MMKV.defaultMMKV().putString("test_mode_conf", etValue)
                    showTips("conf地址已配置，重启socket")
                }
                2 -> {
                    MMKV.defaultMMKV().putInt("user_test_mode", 3)
                    MMKV.defaultMMKV().putString("test_mode_ip_and_port", etValue)
                    showTips("ip地址已配置，重启socket")
                }
            }

            // Clears the logs and restarts the socket, which happens only after the new mode and
            // value are stored.
            LogUtil.clearLogs()
            SocketHelper.testModeRestart()
        }

        // Tapping the tab that is already selected does nothing. Otherwise changeTab restyles both
        // headers and both panels.
        findViewById<TextView>(R.id.tvLogin).delayClick {
            if (tabIndex == 0) {
                return@delayClick
            }
            tabIndex = 0
            changeTab()
        }

        findViewById<TextView>(R.id.tvRegister).delayClick {
            if (tabIndex == 1) {
                return@delayClick
            }
            tabIndex = 1
            changeTab()
        }

        findViewById<RadiusTextView>(R.id.rtvLogin).delayClick {
            login()
        }
        findViewById<RadiusTextView>(R.id.rtvRegister).delayClick {
            register()
        }
        findViewById<TextView>(R.id.tvLog).delayClick {
            go2Next(LogsActivity::class.java, ActivityFlag.CAN_BACK.setBundle(Bundle()))
        }
    }

    /**
     * The selected header turns green and the other turns gray1. The two panels always receive
     * opposite setGone flags.
     */
    private fun changeTab() {
        when (tabIndex) {
            0 -> {
                findViewById<LinearLayoutCompat>(R.id.llLogin).setGone(true)
                findViewById<ConstraintLayout>(R.id.clRegister).setGone(false)
                findViewById<TextView>(R.id.tvLogin).setBackgroundResource(R.color.green)
                findViewById<TextView>(R.id.tvRegister).setBackgroundResource(R.color.gray1)
            }
            1 -> {
                findViewById<LinearLayoutCompat>(R.id.llLogin).setGone(false)
                findViewById<ConstraintLayout>(R.id.clRegister).setGone(true)
                findViewById<TextView>(R.id.tvLogin).setBackgroundResource(R.color.gray1)
                findViewById<TextView>(R.id.tvRegister).setBackgroundResource(R.color.green)
            }
        }
    }

    /**
     * The user is captured before Constants.userBean is set to null, so the IO coroutine still
     * deletes that row while the in-memory state is cleared at once.
     */
    private fun logout() {
        val userBean = Constants.userBean
        userBean?.apply {
            lifecycleScope.launch(Dispatchers.IO) {
                DatabaseManager.db.userDao().delete(userBean)
                DatabaseManager.db.gamesconctrlGamesinfoNewDao().seAllDataUntCollect()
            }
        }
        MMKV.defaultMMKV().removeValueForKey("EXTENSION_URL")
        MMKV.defaultMMKV().removeValueForKey("select_avatar")
        // Clears every entry in the data_cache MMKV instance, not just single keys.
        MMKV.mmkvWithID("data_cache").clearAll()
        Constants.userBean = null
        Constants.curUserInfo = null
        // Posted after the user fields are set to null, so any listener sees the signed-out state.
        EventBusHelper.post(RefreshMainPageUserInfoEvent())
    }

    private fun login() {
        val username = findViewById<EditText>(R.id.etUsername1).text.toString()
        val pwd = findViewById<EditText>(R.id.etPwd1).text.toString()
        // Both rules only count characters and are inclusive. For example, a 5-character name
        // fails, 6 and 14 pass, and 15 fails; passwords need 7 to 14.
        if (!checkUsernameRule(username)) {
            showTips("用户名请输入6-14位数字和字母的组合")
            return
        }
        if (!checkPasswordRule(pwd)) {
            showTips("密码请输入7-14位数字和字母的组合")
            return
        }
        // Logs out before sending, so a failed login leaves no user signed in.
        logout()
        // The device id is passed twice, as an empty string when Constants.deviceId is null.
        Api.accountLogin(
            username,
            pwd,
            Constants.deviceId ?: "",
            Constants.deviceId ?: "",
            0, 2, 0, "",
            0,
            mainAgentId, openIdName
        )
        // The timeout tip is scheduled 10000 ms (10 s) after sending. It is skipped if a reply
        // arrived meanwhile.
        val seq = ++requestSeq
        // For example, seq becomes 1; a LoginEvent then raises requestSeq to 2, so at 10 s 1 != 2
        // and no tip appears. A second tap before any reply also makes the first timer stale.
        App.post(10000) {
            if (seq == requestSeq) showTips("请求超时，请重试")
        }
    }

    private fun register() {
        // checkRegisterParams validates the lengths, the repeated password and the real name
        // before any field is read here.
        if (!checkRegisterParams()) {
            return
        }
        val username = findViewById<EditText>(R.id.etUsername2).text.toString()
        val pwd = findViewById<EditText>(R.id.etPwd2).text.toString()
        val phoneCode = findViewById<EditText>(R.id.etPhone).text.toString()
        val realName = findViewById<EditText>(R.id.etRealName).text.toString()
        if (username.isBlank()) {
            showTips("请输入手机号")
            return
        }
        logout()
        // Api.register runs inside the getAgentId callback, with the agent id passed as it. The
        // timeout below is armed right away, without waiting for that callback.
        getAgentId {
            Api.register(username, pwd, "", it,
                mainAgentId, openIdName, Constants.deviceId ?: "", "121", 4, phoneCode, realName)
        }
        val seq = ++requestSeq
        App.post(10000) {
            if (seq == requestSeq) showTips("请求超时，请重试")
        }
    }

    private fun checkUsernameRule(username: String): Boolean {
        return !(username.length < 6 || username.length > 14)
    }

    private fun checkPasswordRule(password: String): Boolean {
        return !(password.length < 7 || password.length > 14)
    }

    /**
     * Checks run in order and stop at the first failure, so only that tip is shown. The real name
     * only has to be non-empty.
     */
    private fun checkRegisterParams(): Boolean {
        val username = findViewById<EditText>(R.id.etUsername2).text.toString()
        val password = findViewById<EditText>(R.id.etPwd2).text.toString()
        val reInputPwd = findViewById<EditText>(R.id.etPwdAgain).text.toString()
        val realName = findViewById<EditText>(R.id.etRealName).text.toString()
        if (!checkUsernameRule(username)) {
            showTips("用户名请输入6-14位数字和字母的组合")
            return false
        }
        if (!checkPasswordRule(password)) {
            showTips("密码请输入7-14位数字和字母的组合")
            return false
        }
        if (reInputPwd != password) {
            showTips("两次密码输入不一致")
            return false
        }
        if (realName.isEmpty()) {
            showTips("请输入真实姓名")
            return false
        }
        return true
    }

}

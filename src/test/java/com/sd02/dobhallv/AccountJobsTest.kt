package com.sd02.dobhallv

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.LogUtil
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : HallTest() {

    private fun content(a: android.app.Activity) = a.findViewById<View>(android.R.id.content)

    private fun dialog(a: FragmentActivity, tag: String) =
        waitFor("dialog $tag") { a.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment }

    /** Remember-password: the main screen opens, and the login screen opened later fills in both fields. */
    @Test
    fun loginWithRememberedPassword() {
        server.addAccount("player01", "pass1234")
        val login = launch(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.etUsername).text = "player01"
        login.findViewById<TextView>(R.id.etPwd).text = "pass1234"
        login.findViewById<View>(R.id.tvRememberPwd).performClick()
        SocketHelper.init()
        waitFor("hall socket") { SocketHelper.isHasConnectedSocket.takeIf { it } }
        login.findViewById<View>(R.id.rtvLogin).performClick()
        follow(MainActivity::class.java)
        assertEquals("player01", Constants.userBean?.username)

        val again = launch(LoginActivity::class.java)
        assertEquals("player01", again.findViewById<TextView>(R.id.etUsername).text.toString())
        assertEquals("pass1234", again.findViewById<TextView>(R.id.etPwd).text.toString())
    }

    /** The field rules refuse before sending (the fields take at most 14 characters); a wrong password shows the server's reason. */
    @Test
    fun loginRefusals() {
        server.addAccount("player01", "pass1234")
        val login = launch(LoginActivity::class.java)
        val user = login.findViewById<TextView>(R.id.etUsername)
        val pwd = login.findViewById<TextView>(R.id.etPwd)
        fun tryLogin(u: String, p: String, tip: String) {
            user.text = u
            pwd.text = p
            login.findViewById<View>(R.id.rtvLogin).performClick()
            waitFor("tip $tip") { tip.takeIf { texts(content(login)).contains(it) } }
            waitFor("tip gone") { true.takeIf { tip !in texts(content(login)) && login.findViewById<View>(R.id.rtvLogin).isEnabled } }
        }
        tryLogin("play1", "pass1234", "用户名请输入6-14位数字和字母的组合")
        tryLogin("player01", "pass12", "密码请输入7-14位数字和字母的组合")
        SocketHelper.init()
        waitFor("hall socket") { SocketHelper.isHasConnectedSocket.takeIf { it } }
        tryLogin("player01", "wrongpass1", "账号或密码错误")
        assertNull(Constants.userBean)
    }

    /** Register: the account exists on the server and the main screen opens; a taken name shows the server's reason. */
    @Test
    fun registerOpensMainAndShowsRefusal() {
        server.addAccount("player01", "pass1234")
        val reg = launch(RegisterActivity::class.java)
        SocketHelper.init()
        waitFor("hall socket") { SocketHelper.isHasConnectedSocket.takeIf { it } }
        fun fill(u: String) {
            reg.findViewById<TextView>(R.id.etUsername).text = u
            reg.findViewById<TextView>(R.id.etPwd).text = "pass5678"
            reg.findViewById<TextView>(R.id.etPwd2).text = "pass5678"
            reg.findViewById<TextView>(R.id.etRealName).text = "张三"
            reg.findViewById<TextView>(R.id.etPhone).text = "13800138000"
            reg.findViewById<View>(R.id.rtvRegister).performClick()
        }
        fill("player01")
        waitFor("refusal tip") { "该账号已被注册".takeIf { texts(content(reg)).contains(it) } }

        val reg2 = launch(RegisterActivity::class.java)
        reg2.findViewById<TextView>(R.id.etUsername).text = "newplayer9"
        reg2.findViewById<TextView>(R.id.etPwd).text = "pass5678"
        reg2.findViewById<TextView>(R.id.etPwd2).text = "pass5678"
        reg2.findViewById<TextView>(R.id.etRealName).text = "张三"
        reg2.findViewById<View>(R.id.rtvRegister).performClick()
        follow(MainActivity::class.java)
        assertEquals("newplayer9", Constants.userBean?.username)
        assertTrue(server.balance("newplayer9") >= 0)   // the server holds the account
    }

    /** Logged out, the charge tab asks for login and its button opens the login screen; logging out clears the user. */
    @Test
    fun loginPromptAndLogout() {
        val guest = launch(MainActivity::class.java)
        guest.findViewById<View>(R.id.ivCharge).performClick()
        dialog(guest, "NeedLoginDialog").requireView().findViewById<View>(R.id.rtvLogin).performClick()
        started(LoginActivity::class.java)

        val main = loginAs()
        main.findViewById<View>(R.id.ivMine).performClick()
        waitFor("my page") { main.findViewById<View>(R.id.rtvLogout)?.takeIf { it.isShown } }.performClick()
        val d = waitFor("logout dialog") {
            main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .firstOrNull { it is com.sd02.dobhallv.widgets.NeedLoginDialogFragment } as? DialogFragment
        }
        assertEquals("退出", (d.requireView().findViewById<View>(R.id.rtvLogin) as TextView).text.toString())
        d.requireView().findViewById<View>(R.id.rtvLogin).performClick()
        waitFor("logged out") { true.takeIf { Constants.userBean == null && !main.findViewById<View>(R.id.rtvLogout).isShown } }
        assertTrue(runBlocking { DatabaseManager.db.userDao().getAll() }.isEmpty())
    }

    /** Test mode: a conf, then an ip:port, then an xml address entered by hand each take the app to the server;
     *  the logs screen shows, copies, clears and exports. */
    @Test
    fun testModeConfIpXmlAndLogs() {
        MMKV.defaultMMKV().putString("test_mode_xml", "http://127.0.0.1:1/none.xml")
        val tm = launch(TestModeActivity::class.java)
        fun setting(radio: Int?, value: String, mode: Int) {
            listOf(R.id.rbXml, R.id.rbConf).forEach { tm.findViewById<RadioButton>(it).isChecked = it == radio }
            tm.findViewById<TextView>(R.id.etSetting).text = value
            tm.findViewById<View>(R.id.tvConfirm).performClick()
            assertEquals(mode, MMKV.defaultMMKV().getInt("user_test_mode", 0))
            waitFor("hall socket in mode $mode") { true.takeIf { SocketHelper.isHasConnectedSocket && tm.findViewById<View>(R.id.tvConfirm).isEnabled } }
        }
        setting(R.id.rbConf, server.conf(), 2)
        setting(null, server.socketAddress(), 3)
        setting(R.id.rbXml, server.xmlUrl(), 1)

        tm.findViewById<View>(R.id.tvLog).performClick()
        val logs = follow(LogsActivity::class.java)
        val rv = logs.findViewById<RecyclerView>(R.id.rvLogs)
        assertTrue(rv.adapter!!.itemCount > 0)
        logs.findViewById<View>(R.id.tvCopy).performClick()
        val clip = (logs.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.isNotEmpty())
        logs.findViewById<View>(R.id.tvTxt).performClick()
        val chooser = waitFor("share chooser") {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }
        }
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.sd02.kyqpv_1.fileprovider", stream.authority)
        logs.findViewById<View>(R.id.tvClear).performClick()
        assertEquals(0, rv.adapter!!.itemCount)
        assertTrue(LogUtil.getLogs().isEmpty())
    }
}

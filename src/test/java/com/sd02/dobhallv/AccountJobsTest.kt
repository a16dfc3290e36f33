/*
 * Drives the hall's login, register and logout screens and its test-mode screen against the
 * per-test server of HallTest. Each test launches a screen, fills fields by id, starts the hall
 * socket where a request must go out, taps the button and then waits on the main looper for a tip,
 * the next started activity or a state change. Logged-in state is read from Constants.userBean and
 * the local user table, and the test-mode flow checks the saved mode number, a new socket
 * connection and what the logs screen copies, exports and clears.
 */
package com.sd02.dobhallv

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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

    /** The hall socket, as the splash starts it. */
    private fun connect() {
        // Starts the hall socket; waitFor keeps polling because takeIf turns false into null until
        // the flag turns true.
        SocketHelper.init()
        waitFor("hall socket") { SocketHelper.isHasConnectedSocket.takeIf { it } }
    }

    /**
     * Sets text straight on each TextView by id, with no key events, so only what the button reads
     * is tested.
     */
    private fun type(act: android.app.Activity, vararg idText: Pair<Int, String>) =
        idText.forEach { (id, text) -> act.findViewById<TextView>(id).text = text }

    /** Remember-password: the main screen opens, and the login screen opened later fills in both fields. */
    @Test
    fun loginWithRememberedPassword() {
        server.addAccount("player01", "pass1234")
        val login = launch(LoginActivity::class.java)
        type(login, R.id.etUsername to "player01", R.id.etPwd to "pass1234")
        // Turned on before logging in, which is what makes the later login screen arrive with both
        // fields filled.
        login.findViewById<View>(R.id.tvRememberPwd).performClick()
        // The socket is started after the screen opens and before the tap, so the login request
        // has a connection to go out on.
        connect()
        login.findViewById<View>(R.id.rtvLogin).performClick()
        follow(MainActivity::class.java)
        assertEquals("player01", Constants.userBean?.username)

        val again = launch(LoginActivity::class.java)
        assertEquals("player01", again.findViewById<TextView>(R.id.etUsername).text.toString())
        assertEquals("pass1234", again.findViewById<TextView>(R.id.etPwd).text.toString())
    }

    /** The field rules refuse before sending; a wrong password shows the server's reason and logs no one in. */
    @Test
    fun loginRefusals() {
        server.addAccount("player01", "pass1234")
        val login = launch(LoginActivity::class.java)
        connect()
        // The first two are caught locally by length: "play1" has 5 characters against 6 to 14,
        // "pass12" 6 against 7 to 14; only the third reaches the server.
        listOf(Triple("play1", "pass1234", "用户名请输入6-14位数字和字母的组合"),
            Triple("player01", "pass12", "密码请输入7-14位数字和字母的组合"),
            Triple("player01", "wrongpass1", "账号或密码错误")).forEach { (u, p, reason) ->
            type(login, R.id.etUsername to u, R.id.etPwd to p)
            login.findViewById<View>(R.id.rtvLogin).performClick()
            // Each tip is removed after it is seen, so the next case's message can show in its
            // place.
            tip(login, reason)
        }
        // HallTest clears the user before each test, so null here means none of the three attempts
        // logged in.
        assertNull(Constants.userBean)
    }

    /** Register: a taken name shows the server's reason; a new one makes the account on the server and opens the main screen. */
    @Test
    fun registerOpensMainAndShowsRefusal() {
        server.addAccount("player01", "pass1234")
        val reg = launch(RegisterActivity::class.java)
        connect()
        type(reg, R.id.etUsername to "player01", R.id.etPwd to "pass5678", R.id.etPwd2 to "pass5678", R.id.etRealName to "张三")
        reg.findViewById<View>(R.id.rtvRegister).performClick()
        tip(reg, "该账号已被注册")
        // Only the name changes; both passwords and the real name stay as typed for the first
        // attempt.
        type(reg, R.id.etUsername to "newplayer9")
        reg.findViewById<View>(R.id.rtvRegister).performClick()
        follow(MainActivity::class.java)
        assertEquals("newplayer9", Constants.userBean?.username)
        // A balance that is not NaN is taken as the server holding the new account.
        assertFalse(server.balance("newplayer9").isNaN())
    }

    /** Logged out, the charge tab asks for login and its button opens the login screen; logging out clears the user. */
    @Test
    fun loginPromptAndLogout() {
        val guest = launch(MainActivity::class.java)
        guest.findViewById<View>(R.id.ivCharge).performClick()
        // The cast gives null until the dialog is attached under that tag, so waitFor keeps idling
        // until then.
        waitFor("login prompt") { guest.supportFragmentManager.findFragmentByTag("NeedLoginDialog") as? DialogFragment }
            .requireView().findViewById<View>(R.id.rtvLogin).performClick()
        // Only the intent is checked; the login screen itself is not created.
        started(LoginActivity::class.java)

        val main = loginAs()
        val my = myPage(main)
        // isShown needs the button and its parents visible, so this waits until My page shows the
        // logged-in state.
        waitFor("logout button") { my.view?.findViewById<View>(R.id.rtvLogout)?.takeIf { it.isShown } }.performClick()
        // The logout confirmation uses the same tag as the login prompt but lives in My page's
        // child fragment manager.
        val d = waitFor("logout dialog") { my.childFragmentManager.findFragmentByTag("NeedLoginDialog") as? DialogFragment }
        val button = d.requireView().findViewById<TextView>(R.id.rtvLogin)
        assertEquals("退出", button.text.toString())
        button.performClick()
        waitFor("logged out") { true.takeIf { Constants.userBean == null && !my.requireView().findViewById<View>(R.id.rtvLogout).isShown } }
        // The DAO call suspends, so runBlocking waits for it; the local user table must be empty
        // after logout.
        assertTrue(runBlocking { DatabaseManager.db.userDao().getAll() }.isEmpty())
    }

    /** Test mode: a conf, then an ip:port, then an xml address entered by hand each take the app to the server;
     *  the logs screen shows, copies, exports and clears what the last connection logged. */
    @Test
    fun testModeConfIpXmlAndLogs() {
        // Overwrites the server's xml address set by HallTest, so only the settings typed below
        // point the app at the server.
        MMKV.defaultMMKV().putString("test_mode_xml", "http://127.0.0.1:1/none.xml")
        val tm = launch(TestModeActivity::class.java)
        // Checks the radio given and unchecks the other, so null leaves both off for the ip:port
        // form, then confirms and checks the saved mode number.
        fun setting(radio: Int?, value: String, mode: Int) {
            listOf(R.id.rbXml, R.id.rbConf).forEach { tm.findViewById<RadioButton>(it).isChecked = it == radio }
            type(tm, R.id.etSetting to value)
            tm.findViewById<View>(R.id.tvConfirm).performClick()
            assertEquals(mode, MMKV.defaultMMKV().getInt("user_test_mode", 0))
            waitFor("hall socket in mode $mode") { SocketHelper.isHasConnectedSocket.takeIf { it } }
        }
        // The three forms run in this order and give modes 2, 3 and 1; each must reach a connected
        // hall socket.
        setting(R.id.rbConf, server.conf(), 2)
        setting(null, server.socketAddress(), 3)
        setting(R.id.rbXml, server.xmlUrl(), 1)

        tm.findViewById<View>(R.id.tvLog).performClick()
        val logs = follow(LogsActivity::class.java)
        // The log line the app writes when the hall socket connects.
        val connected = "大厅socket连接成功"
        logs.findViewById<View>(R.id.tvCopy).performClick()
        val clip = (logs.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The clip text is passed as the message so a failure shows what was copied.
        assertTrue(clip.toString(), clip.contains(connected))
        logs.findViewById<View>(R.id.tvTxt).performClick()
        // Each poll takes one started intent off the queue, so intents other than the chooser are
        // consumed and dropped.
        val chooser = waitFor("share chooser") {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }
        }
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent holds the exported
        // file's Uri in EXTRA_STREAM.
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.sd02.kyqpv_1.fileprovider", stream.authority)
        assertTrue(logs.contentResolver.openInputStream(stream)!!.reader().readText().contains(connected))
        logs.findViewById<View>(R.id.tvClear).performClick()
        // Clearing must empty both the shown list and the stored logs returned by LogUtil.
        assertEquals(0, logs.findViewById<RecyclerView>(R.id.rvLogs).adapter!!.itemCount)
        assertTrue(LogUtil.getLogs().isEmpty())
    }
}

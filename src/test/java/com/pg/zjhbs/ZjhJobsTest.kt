/*
 * Drives the tournament's own program against a ZjhServer started in the test. The test writes the
 * server's lobby and game routes into MMKV, logs in, and checks the lobby's account. It then
 * applies to a room, quits, opens help, waits for a ping and exports the log. Each step waits on a
 * screen change or on a message tag the server received.
 */
package com.pg.zjhbs

import android.view.View
import android.widget.TextView
import com.pg.zjhbs.ui.GameHelpDialogFragment
import com.pg.zjhbs.ui.LoginActivity
import com.pg.zjhbs.ui.ZJHBSActivity
import com.sd02.dobhallv.HallTest
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.zjh.ZjhServer

/** The tournament's stand-alone program against the ZJH stand-in: log-in, lobby, apply and quit, help, ping, log export. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class ZjhJobsTest : HallTest() {

    private var zjh: ZjhServer? = null

    /**
     * zjh stays null if a test fails before startZjh, and stop is then skipped.
     */
    @After
    fun stopZjh() {
        ZJH.finish()
        zjh?.stop()
    }

    /**
     * Starts the server with fixed per-step delays and seed 7, and keeps it in zjh for stopZjh.
     */
    private fun startZjh() = ZjhServer(null, 0, 0)
        .setJoinDelay(100).setStartDelay(300).setRunDelay(200).setDealDelay(500).setRobotDelay(200)
        .setCompareDelay(300).setHandDelay(500).setReEnterDelay(300).setSeed(7).start().also { zjh = it }

    /**
     * The tag is matched with its quotes, so "login" does not match "loginX".
     */
    private fun received(tag: String) = zjh!!.received().any { it.contains("\"$tag\"") }

    @Test
    @Config(application = com.pg.zjhbs.ui.MyApplication::class)
    fun standAloneLoginAppliesQuitsAndExportsLog() {
        val z = startZjh()
        // The routes are written before LoginActivity launches, so they are in place when the
        // program starts.
        MMKV.defaultMMKV().putString("zjh_applobbyroute", z.lobbyRoute()).putString("zjh_appgameroute", z.gameRoute())
        val login = launch(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.etUsername).text = "alice"
        login.findViewById<TextView>(R.id.etToken).text = "tok"
        login.findViewById<View>(R.id.tvLogin).performClick()
        val lobby = follow(ZJHBSActivity::class.java)
        // The lobby counts as loaded once tvMoney reads 10000.0; only then is the uid compared.
        waitFor("account") { lobby.findViewById<TextView>(R.id.tvMoney).text.toString().takeIf { it == "10000.0" } }
        assertEquals(z.uid("alice").toString(), lobby.findViewById<TextView>(R.id.tvUid).text.toString())
        // a room page applies; the waiting count shows; quitting leaves the queue
        waitFor("room page") { lobby.findViewById<View>(R.id.ivRoom)?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } } }.performClick()
        // Requires both the visible waiting count and a received login message.
        waitFor("waiting") { lobby.findViewById<View>(R.id.ivWaitingNum).takeIf { it.visibility == View.VISIBLE && received("login") } }
        lobby.findViewById<View>(R.id.ivQuit).performClick()
        // takeIf turns false into null, so waitFor keeps polling until the continue tag arrives.
        waitFor("quit") { received("continue").takeIf { it } }
        lobby.findViewById<View>(R.id.ivHelp).performClick()
        waitFor("help") { lobby.supportFragmentManager.findFragmentByTag("GameHelpDialogFragment") as? GameHelpDialogFragment }
        waitFor("ping") { lobby.findViewById<TextView>(R.id.tvDelay).text.toString().takeIf { it.startsWith("延迟:") } }
        // the log export shares a file
        login.findViewById<View>(R.id.tvLog).performClick()
        // nextStartedActivity is null until an activity starts, so waitFor polls until the share
        // chooser appears.
        val share = waitFor("share") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.action)
    }
}

package com.sd02.dobhallv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import standin.hall.HallServer
import java.time.Duration

/**
 * Base of the hall's job tests: a fresh hall stand-in on 127.0.0.1 for each test, the app pointed at it through
 * its own test-mode setting (an xml URL), and helpers that let the main looper and the app's threads run.
 */
abstract class HallTest {

    lateinit var server: HallServer
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        server = HallServer(0, 0).start()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MMKV.defaultMMKV().putInt("user_test_mode", 1).putString("test_mode_xml", server.xmlUrl())
    }

    @After
    fun stopServer() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        com.sd02.dobhallv.net.SocketHelper.resetSocket()
        server.stop()
    }

    /** Runs the main looper in step with real time until [cond] gives a value, or fails after [ms]. */
    fun <T : Any> waitFor(what: String, ms: Long = 20_000, cond: () -> T?): T {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            cond()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): A {
        val c = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        controllers += c
        return c.setup().get()
    }

    /** The next activity the app starts, created as the system would. */
    fun <A : Activity> follow(cls: Class<A>, ms: Long = 20_000): A {
        val intent = waitFor("start of ${cls.simpleName}", ms) {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == cls.name }
        }
        return launch(cls, intent)
    }

    /** Registers an account on the stand-in and logs in through the app's login screen. */
    fun loginAs(user: String = "player01", pwd: String = "pass1234"): MainActivity {
        server.addAccount(user, pwd)
        com.sd02.dobhallv.net.SocketHelper.init()   // the hall socket, as the splash starts it
        val login = launch(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.etUsername).text = user
        login.findViewById<TextView>(R.id.etPwd).text = pwd
        waitFor("hall socket") { com.sd02.dobhallv.net.SocketHelper.isHasConnectedSocket.takeIf { it } }
        login.findViewById<View>(R.id.rtvLogin).performClick()
        return follow(MainActivity::class.java)
    }

    /** No user left over from an earlier test of the same sandbox (the app keeps it in statics). */
    @Before
    fun forgetUser() {
        com.sd02.dobhallv.config.Constants.userBean = null
        com.sd02.dobhallv.config.Constants.curUserInfo = null
    }

    /** The texts shown under [root]. */
    fun texts(root: View): List<String> = if (root is TextView) listOf(root.text.toString()) else
        (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
}

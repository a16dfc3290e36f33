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

    /** Lets the main looper and the app's threads run for [ms]. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitFor("$ms ms") { Unit.takeIf { System.currentTimeMillis() >= end } }
    }

    fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): A {
        val c = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        controllers += c
        return c.setup().get()
    }

    /** Destroys [act] and builds it again from its saved state, as the system does after a rotation or a process restore. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> recreate(act: A): A = (controllers.first { it.get() === act } as ActivityController<A>).recreate().get()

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

    /**
     * A new default EventBus for each test: Robolectric drops the main looper's messages between tests, and with
     * them a main-thread delivery that the old bus would wait for ever after (no background event would arrive).
     */
    @Before
    fun freshEventBus() {
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The app's crash reporter ends the whole test JVM on an uncaught exception of any thread (surefire then reports
     * the fork as crashed, without the cause): the tests print the exception instead, as a JVM without it does.
     */
    @Before
    fun printUncaught() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in thread ${t.name}:"); e.printStackTrace() }
    }

    /** No user left over from an earlier test of the same sandbox (the app keeps it in statics). */
    @Before
    fun forgetUser() {
        com.sd02.dobhallv.config.Constants.userBean = null
        com.sd02.dobhallv.config.Constants.curUserInfo = null
    }

    /** My page, the main screen's last tab, shown by a tap on its tab ("我的"). */
    fun myPage(main: MainActivity): MyFragment {
        val vp = main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp)
        return waitFor("my page") {
            // tapped again when the app turned to another tab meanwhile
            if (vp.currentItem != 4) main.findViewById<View>(R.id.ivMine).performClick()
            main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().firstOrNull()?.takeIf { it.view != null }
        }
    }

    /** Taps row [pos] of a list as a user would (the list laid out first). */
    fun clickItem(rv: androidx.recyclerview.widget.RecyclerView, pos: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, rv.measuredWidth, rv.measuredHeight)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /** The rows a list holds (without its header, footer or empty view). */
    fun rows(rv: androidx.recyclerview.widget.RecyclerView?): Int =
        (rv?.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)?.data?.size ?: 0

    /** Waits for the tip [text] on [act] (showTips), then takes it away so the next one can show. */
    fun tip(act: Activity, text: String) {
        waitFor("tip $text") { texts(act.findViewById(android.R.id.content)).takeIf { text in it } }
        (act as? com.sd02.dobhallv.base.MyBaseActivity)?.removeTips()
    }

    /** The Intent of the next activity the app starts, without creating it. */
    fun started(cls: Class<*>, ms: Long = 20_000): Intent = waitFor("start of ${cls.simpleName}", ms) {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == cls.name }
    }

    /** The row of [list] (a RecyclerView) that shows [text], once it is there. */
    fun row(list: () -> ViewGroup?, text: String): View = waitFor("row '$text'") {
        list()?.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.firstOrNull { text in texts(it) } }
    }

    /** The row of [list] that shows [text] and stands for an item: the rows of a list just reset and not laid out
     *  again have no item, and a tap on them is dropped. */
    fun itemRow(list: () -> androidx.recyclerview.widget.RecyclerView?, text: String, ms: Long = 20_000): View = waitFor("row '$text'", ms) {
        list()?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }
            .firstOrNull { text in texts(it) && rv.getChildAdapterPosition(it) != androidx.recyclerview.widget.RecyclerView.NO_POSITION } }
    }

    /** The texts shown under [root].*/
    fun texts(root: View): List<String> = if (root is TextView) listOf(root.text.toString()) else
        (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
}

/*
 * Runs the app or the zjh module under Robolectric against local servers for a fixed time and
 * records what appears. run creates the launcher activity, then alternates idling the main looper
 * with real sleeps so that other threads progress. Each explicit activity start it sees is built
 * and becomes the new top. show drains the looper, prints the visible texts and writes a numbered
 * PNG of the decor view.
 */
package com.sd02.dobhallv.launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mmkv.MMKV
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.sd02.dobhallv.xj.webSocket.JWebSocketClientService
import standin.hall.HallServer
import standin.localgame.LocalGameServer
import standin.sports.SportsServer
import standin.zjh.ZjhServer
import java.io.File
import java.time.Duration

/**
 * The host's part of a start (not a test; `mvn test` leaves it out, stubs/start.sh runs it): starts the stand-in
 * servers on 127.0.0.1, points the app at them through its own test-mode settings, creates the launcher activity,
 * lets the main looper and the app's threads run, follows each activity the app starts, and prints what is on
 * screen (activity, visible texts) with a screenshot PNG of each in target/launch/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    /**
     * Length of each run in seconds, from the launch.seconds property and 20 by default.
     */
    private val seconds = System.getProperty("launch.seconds", "20").toLong()
    private val out = File(System.getProperty("launch.dir", "target/launch")).apply { mkdirs() }
    /**
     * Counts screenshots so the PNG names sort in the order they were taken.
     */
    private var shots = 0

    @Test
    fun hall() {
        val hall = HallServer(0, 0).start()
        val local = LocalGameServer(hall, 0).start()
        val zjh = ZjhServer(hall, 0, 0).start()
        val sports = SportsServer(hall, 0, 0, 0).start()
        // The web socket and IP lookup addresses are set before any activity is created, so the
        // app reaches the local servers from its first request.
        JWebSocketClientService.socketUrl = sports.wsUrl()
        com.sd02.dobhallv.config.Constants.ipLookupUrl = hall.httpBase() + "cityjson"
        println("hall stand-in: ${hall.httpBase()} tcp ${hall.socketAddress()}; local games ${local.address()}")
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // Test mode plus the XML address make the app read its config from the hall server instead
        // of its built-in settings.
        MMKV.defaultMMKV().putInt("user_test_mode", 1).putString("test_mode_xml", hall.xmlUrl())
        run(com.sd02.dobhallv.SplashActivity::class.java)
        // Servers are stopped in the reverse of their start order, after the run ends.
        sports.stop(); zjh.stop(); local.stop(); hall.stop()
    }

    @Test
    @Config(application = com.pg.zjhbs.ui.MyApplication::class)
    fun zjh() {
        val zjh = ZjhServer(null, 0, 0).start()
        println("zjh stand-in: lobby ${zjh.lobbyRoute()} game ${zjh.gameRoute()}")
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MMKV.defaultMMKV().putString("zjh_applobbyroute", zjh.lobbyRoute()).putString("zjh_appgameroute", zjh.gameRoute())
        run(com.pg.zjhbs.ui.LoginActivity::class.java)
        zjh.stop()
    }

    private fun run(launcher: Class<out Activity>) {
        // setup() takes the activity through create, start and resume before the first screenshot.
        var top: Activity = Robolectric.buildActivity(launcher).setup().get()
        show(top)
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // The looper advances 50 ms of simulated time, and the 50 ms real sleep gives network
            // and worker threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            // Starts made through the application are checked first, then those made by the
            // current top activity.
            val next: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: shadowOf(top).nextStartedActivity
            // Only intents that name a component are followed; an implicit intent has no class to
            // build and is ignored.
            if (next?.component != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<out Activity>
                top = Robolectric.buildActivity(cls, next).setup().get()
                show(top)
            }
        }
        // A last screenshot records the final screen when the time runs out.
        show(top)
    }

    private fun show(activity: Activity) {
        // Pending posts run first so the texts and drawing reflect the latest state.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        texts(root).forEach { println("   $it") }
        // A view not yet laid out has size 0, so 1080x1920 is used to keep the bitmap valid.
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // ++shots runs before formatting, so the first file is named like 01-SplashActivity.png.
        val file = File(out, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.path}")
    }

    /**
     * Walks the tree depth first; anything not shown, along with its children, yields nothing, and
     * blank texts are dropped.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

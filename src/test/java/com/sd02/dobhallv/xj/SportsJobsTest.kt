package com.sd02.dobhallv.xj

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sd02.dobhallv.BuildConfig
import com.sd02.dobhallv.GamesFragment
import com.sd02.dobhallv.HallTest
import com.sd02.dobhallv.MainActivity
import com.sd02.dobhallv.R
import com.sd02.dobhallv.SplashActivity
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean
import com.sd02.dobhallv.xj.fb.activity.FBMatchDetailActivity
import com.sd02.dobhallv.xj.fb.fragment.HomeFBFragment
import com.sd02.dobhallv.xj.pm.fragment.HomePmFragment
import com.sd02.dobhallv.xj.webSocket.JWebSocketClientService
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.sports.SportsServer

@RunWith(RobolectricTestRunner::class)
class SportsJobsTest : HallTest() {

    companion object {
        /** One per JVM: the PM Retrofit manager keeps the first base URL. */
        var sports: SportsServer? = null
    }

    @Before
    fun startSports() {
        val s = sports ?: SportsServer(server, 0, 0, 0).start().also { sports = it }
        s.follow(server).setOddsPeriod(0)
        Constants.ipLookupUrl = server.httpBase() + "cityjson"
        JWebSocketClientService.socketUrl = s.wsUrl()
    }

    /** Picks the sports type [ctype] in the lobby's type list and returns the sports page it shows. */
    private fun <F : Fragment> openSport(main: FragmentActivity, ctype: String, cls: Class<F>): F {
        val games = waitFor("lobby") { main.supportFragmentManager.fragments.firstOrNull { it is GamesFragment }?.view }
        val types = games.findViewById<RecyclerView>(R.id.rvGameTypes)
        val pos = waitFor("type $ctype") {
            @Suppress("UNCHECKED_CAST")
            (types.adapter as com.chad.library.adapter.base.BaseQuickAdapter<Any, *>).data
                .indexOfFirst { (it as? GamesconctrlTypesinfoBean)?.ctype == ctype }.takeIf { it >= 0 }
        }
        types.scrollToPosition(pos)
        val item = waitFor("type row") { types.findViewHolderForAdapterPosition(pos)?.itemView }
        item.performClick()
        return waitFor("sports page") {
            main.supportFragmentManager.fragments.first { it is GamesFragment }.childFragmentManager.fragments
                .firstOrNull { cls.isInstance(it) && it.view != null }?.let { cls.cast(it) }
        }
    }

    private fun waitText(root: View, text: String) = waitFor("\"$text\" shown") { texts(root).takeIf { t -> t.any { text in it } } }

    @Test
    fun fbHomeListsMatchesOfTheSportAndOpensTheDetail() {
        val main = loginAs()
        val fb = openSport(main, BuildConfig.fbtiyuyuansheng, HomeFBFragment::class.java)
        val list = fb.requireView().findViewById<RecyclerView>(R.id.rvFbMatch)
        waitText(list, "曼城")
        val row = waitFor("match row") {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> texts(r).any { "曼城" in it } }
                ?.findViewById<View>(R.id.clItem)
        }
        row.performClick()
        val detail = follow(FBMatchDetailActivity::class.java)
        waitText(detail.findViewById(R.id.view_root), "利物浦")
    }

    @Test
    fun fbVisitorModeGetsTheAddressFromTheHall() {
        launch(SplashActivity::class.java)
        val main = follow(MainActivity::class.java, 30_000)
        val fb = openSport(main, BuildConfig.fbtiyuyuansheng, HomeFBFragment::class.java)
        waitText(fb.requireView().findViewById(R.id.rvFbMatch), "曼城")
    }

    /** The push service, as the system binds it for the PM page. */
    private fun pushService() {
        val svc = org.robolectric.Robolectric.buildService(JWebSocketClientService::class.java).create().get()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, JWebSocketClientService::class.java), svc.onBind(null))
    }

    @Test
    fun pmHomeListsMatches() {
        pushService()
        val main = loginAs()
        val pm = openSport(main, BuildConfig.pmtiyuyuansheng, HomePmFragment::class.java)
        waitText(pm.requireView(), "曼城")
    }
}

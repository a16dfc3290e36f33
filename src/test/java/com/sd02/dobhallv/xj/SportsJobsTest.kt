/*
 * Drives the FB and PM sports pages end to end under Robolectric. Each test logs in through
 * HallTest's server, picks a sports type in the lobby, then checks match lists, detail pages with
 * polled odds, league filters, single and series bets against the hall balance, and pushed scores.
 * One SportsServer held in the companion serves every test in the JVM and is re-linked to the
 * current hall server before each one. PM tests bind the push service before logging in. Every
 * step waits on views through waitFor, so taps happen only once the UI shows their target.
 */
package com.sd02.dobhallv.xj

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.sd02.dobhallv.xj.fb.activity.FBGameFilterActivity
import com.sd02.dobhallv.xj.fb.activity.FBMatchDetailActivity
import com.sd02.dobhallv.xj.fb.view.FBSportSeriesPopup
import com.sd02.dobhallv.xj.fb.view.FBSportSingleBetPopup
import com.sd02.dobhallv.xj.fb.view.FBSportSingleBetStatePopup
import com.sd02.dobhallv.xj.pm.PmBetStatePopup
import com.sd02.dobhallv.xj.pm.SportSeriesPopup
import com.sd02.dobhallv.xj.pm.activity.PMGameFilterActivity
import com.sd02.dobhallv.xj.pm.activity.PMMatchDetailActivity
import com.sd02.dobhallv.xj.fb.fragment.HomeFBFragment
import com.sd02.dobhallv.xj.pm.fragment.HomePmFragment
import com.sd02.dobhallv.xj.webSocket.JWebSocketClientService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.sports.SportsServer

/**
 * The betting tests add an h1400dp qualifier so that more match rows are laid out.
 */
@RunWith(RobolectricTestRunner::class)
class SportsJobsTest : HallTest() {

    companion object {
        /** One per JVM: the PM Retrofit manager keeps the first base URL. */
        var sports: SportsServer? = null
    }

    @Before
    fun startSports() {
        // Created only on the first test; later tests reuse the companion's instance.
        val s = sports ?: SportsServer(server, 0, 0, 0).start().also { sports = it }
        // Re-linked before every test, because server comes from HallTest while the sports server
        // outlives each test.
        s.follow(server).setOddsPeriod(0)
        // The IP lookup is pointed at the hall server's cityjson path.
        Constants.ipLookupUrl = server.httpBase() + "cityjson"
        // Set before any page starts the push service.
        JWebSocketClientService.socketUrl = s.wsUrl()
        com.orhanobut.hawk.Hawk.init(org.robolectric.RuntimeEnvironment.getApplication()).build()   // as the splash does
    }

    /** Picks the sports type [ctype] in the lobby's type list and returns the sports page it shows. */
    private fun <F : Fragment> openSport(main: FragmentActivity, ctype: String, cls: Class<F>): F {
        // The lobby is the GamesFragment's view; it is null until that view exists.
        val games = waitFor("lobby") { main.supportFragmentManager.fragments.firstOrNull { it is GamesFragment }?.view }
        val types = games.findViewById<RecyclerView>(R.id.rvGameTypes)
        // Retried until the adapter's data holds a GamesconctrlTypesinfoBean with this ctype.
        val pos = waitFor("type $ctype") {
            @Suppress("UNCHECKED_CAST")
            (types.adapter as com.chad.library.adapter.base.BaseQuickAdapter<Any, *>).data
                .indexOfFirst { (it as? GamesconctrlTypesinfoBean)?.ctype == ctype }.takeIf { it >= 0 }
        }
        // A holder exists only for positions laid out, hence the scroll and the wait on the holder
        // below.
        types.scrollToPosition(pos)
        val item = waitFor("type row") { types.findViewHolderForAdapterPosition(pos)?.itemView }
        item.performClick()
        // The sports page is a child fragment of the GamesFragment; it is taken only once its view
        // exists.
        return waitFor("sports page") {
            main.supportFragmentManager.fragments.first { it is GamesFragment }.childFragmentManager.fragments
                .firstOrNull { cls.isInstance(it) && it.view != null }?.let { cls.cast(it) }
        }
    }

    /**
     * Passes when any text under root contains text as a substring, and returns all the texts.
     */
    private fun waitText(root: View, text: String) = waitFor("\"$text\" shown") { texts(root).takeIf { t -> t.any { text in it } } }

    @Test
    fun fbHomeListsMatchesOfTheSportAndOpensTheDetail() {
        val main = loginAs()
        val fb = openSport(main, BuildConfig.fbtiyuyuansheng, HomeFBFragment::class.java)
        val list = fb.requireView().findViewById<RecyclerView>(R.id.rvFbMatch)
        waitText(list, "曼城")
        // a basketball row has no football score entry: it shows no score, though it reuses a football row
        row({ fb.requireView().findViewById(R.id.rvFbSport) }, "篮球").findViewById<View>(R.id.clProItem).performClick()
        assertEquals("", row({ list }, "洛杉矶湖人").findViewById<TextView>(R.id.tvTopScore).text.toString())
        row({ fb.requireView().findViewById(R.id.rvFbSport) }, "足球 ").findViewById<View>(R.id.clProItem).performClick()   // FBSport's label
        // Children are scanned directly so that the row as bound after switching back to football
        // is the one clicked.
        val row = waitFor("match row") {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> texts(r).any { "曼城" in it } }
                ?.findViewById<View>(R.id.clItem)
        }
        row.performClick()
        val detail = follow(FBMatchDetailActivity::class.java)
        waitText(detail.findViewById(R.id.view_root), "利物浦")
        val markets = detail.findViewById<View>(R.id.viewPager)
        // The draw's odds are shown before they are moved.
        waitText(markets, "3.20")
        sports!!.setOdds(100113, 5.0)   // the draw (only this test moves it)
        // FB lists show decimal odds minus one, so 5.0 appears as "4.00"; the page must poll to
        // see it, hence the 30 s wait.
        waitFor("polled odds", 30_000) { texts(markets).takeIf { "4.00" in it } }
    }

    @Test
    fun fbVisitorModeGetsTheAddressFromTheHall() {
        // No login: the splash leads to the main screen in visitor mode, given up to 30 s.
        launch(SplashActivity::class.java)
        val main = follow(MainActivity::class.java, 30_000)
        val fb = openSport(main, BuildConfig.fbtiyuyuansheng, HomeFBFragment::class.java)
        waitText(fb.requireView().findViewById(R.id.rvFbMatch), "曼城")
    }

    /** The push service, as the system binds it for the PM page. */
    private fun pushService() {
        // A real service instance whose binder is handed to any bindService call for its
        // component.
        val svc = org.robolectric.Robolectric.buildService(JWebSocketClientService::class.java).create().get()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, JWebSocketClientService::class.java), svc.onBind(null))
    }

    @Test
    fun pmHomeListsMatches() {
        // Bound before login, so the PM page finds the service when it starts.
        pushService()
        val main = loginAs()
        val pm = openSport(main, BuildConfig.pmtiyuyuansheng, HomePmFragment::class.java)
        waitText(pm.requireView(), "曼城")
    }

    /**
     * Pre-order walk: v first, then each child's subtree in child order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The view [id] under [root] that shows [text], e.g. an odds cell of a match row. */
    private fun cell(root: () -> View, id: Int, text: String): View =
        waitFor("$text in a cell") { views(root()).firstOrNull { it.id == id && it.isShown && text in texts(it) } }

    /** The odds cell [odds] of the match row of [team] in the list [list]. */
    private fun odds(list: RecyclerView, team: String, odds: String) = cell({ row({ list }, team) }, R.id.flHomeWinOdds, odds)

    /** The popup of type [cls] shown over [act]. */
    private fun <P : View> popup(act: Activity, cls: Class<P>): P =
        waitFor(cls.simpleName) { views(act.findViewById(android.R.id.content)).firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) } }

    /**
     * Taps each id in order, used to type a stake on a keypad.
     */
    private fun keys(p: View, vararg ids: Int) = ids.forEach { p.findViewById<View>(it).performClick() }
    private fun text(p: View, id: Int) = p.findViewById<TextView>(id).text.toString()

    /** Taps the bet button (it takes one tap in 500 ms) and waits for the toast [toast]. */
    private fun bet(p: View, toast: String) {
        // Waits 600 ms, past the 500 ms between accepted taps.
        idle(600)
        // Cleared so that a toast from an earlier bet with the same text cannot satisfy the wait.
        ShadowToast.reset()
        p.findViewById<View>(R.id.tvBet).performClick()
        waitFor("toast $toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == toast } }
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun fbBetsSingleWithinTheLimitsAndSeries() {
        val main = loginAs("fbbet01")
        // The account starts with 1000 for the balance checks below.
        server.deposit("fbbet01", 1000.0)
        val fb = openSport(main, BuildConfig.fbtiyuyuansheng, HomeFBFragment::class.java).requireView()
        val list = fb.findViewById<RecyclerView>(R.id.rvFbMatch)
        // The home-win cell of 曼城's row, shown minus one.
        odds(list, "曼城", "0.45").performClick()
        val slip = popup(main, FBSportSingleBetPopup::class.java)
        waitText(slip, "限额：10-5000CNY")
        // A stake of 5 is below the minimum of 10, so the bet is refused with a toast naming 10.
        keys(slip, R.id.itemFive)
        // The stake stays "5", so two "00" taps below make 50000.
        bet(slip, "最新单笔投注金额为10")
        keys(slip, R.id.itemDoubleZero, R.id.itemDoubleZero)   // 50000: held at the limit
        assertEquals("5000", text(slip, R.id.tvMoney))
        // One digit is removed: "5000" becomes "500".
        keys(slip, R.id.clDeleteOne)
        bet(slip, "投注成功")
        waitText(popup(main, FBSportSingleBetStatePopup::class.java), "@0.45")
        // The server books the decimal odds 1.45 for the 0.45 shown.
        assertTrue(sports!!.bets("fbbet01").single().endsWith("fbbet01 单关 1x500 @1.45: 100111@1.45"))

        // a series of three: "3串1" and "3串4" (every double and the treble)
        val single = odds(list, "曼城", "0.45")
        // Switches the list to series betting.
        row({ fb.findViewById(R.id.rvFbMenu) }, "串关").performClick()
        // the rows are bound again for the series type (a row bound before still bets single)
        waitFor("series rows") { Unit.takeIf { views(list).none { it === single } } }
        // One leg from each of three matches, tapped on the rows as bound for series.
        for ((team, od) in listOf("曼城" to "0.45", "皇家马德里" to "1.30", "阿森纳" to "0.95")) odds(list, team, od).performClick()
        waitFor("series bar") { fb.findViewById<View>(R.id.clFbSeries).takeIf { it.isShown } }.performClick()
        val series = popup(main, FBSportSeriesPopup::class.java)
        // 3串4 places four bets, so its stake applies four times.
        row({ series.findViewById(R.id.recSeriesPop) }, "3串4").findViewById<View>(R.id.etSeries).performClick()
        keys(series, R.id.itemFirst, R.id.itemTen)
        bet(series, "投注成功")
        // Recorded as 4 bets of 10.
        assertTrue(sports!!.bets("fbbet01").last().contains("fbbet01 3串4 4x10 @"))
        // 1000 − 500 − 4 × 10 = 460.
        assertEquals(460.0, server.balance("fbbet01"), 0.001)
        // a second slip on the page takes its own stake
        for ((team, od) in listOf("曼城" to "0.45", "皇家马德里" to "1.30")) odds(list, team, od).performClick()
        // The second slip opens only once two legs make the series bar visible again.
        waitFor("series bar") { fb.findViewById<View>(R.id.clFbSeries).takeIf { it.isShown } }.performClick()
        val again = popup(main, FBSportSeriesPopup::class.java)
        row({ again.findViewById(R.id.recSeriesPop) }, "2串1").findViewById<View>(R.id.etSeries).performClick()
        keys(again, R.id.itemFirst, R.id.itemTen)
        bet(again, "投注成功")
        // 2串1 is one bet of 10, so 460 − 10 = 450.
        assertEquals(450.0, server.balance("fbbet01"), 0.001)
    }

    @Test
    fun fbLeagueFilterNarrowsTheList() {
        val fb = openSport(loginAs(), BuildConfig.fbtiyuyuansheng, HomeFBFragment::class.java).requireView()
        val list = fb.findViewById<RecyclerView>(R.id.rvFbMatch)
        waitText(list, "曼城")
        fb.findViewById<View>(R.id.tvFbFilter).performClick()
        val filter = follow(FBGameFilterActivity::class.java)
        // Confirming with no league selected is refused with a toast.
        filter.findViewById<View>(R.id.tv_select_confirm).performClick()
        assertEquals("至少选中一个联赛", ShadowToast.getTextOfLatestToast())
        row({ filter.findViewById(R.id.recycler_view) }, "西班牙甲级联赛").performClick()
        // Tapping a row selects it and updates the count.
        assertEquals("已选1个联赛", filter.findViewById<TextView>(R.id.tv_game_selected).text.toString())
        idle(400)
        filter.findViewById<View>(R.id.tv_select_confirm).performClick()
        // Only 西班牙甲级联赛's matches remain: 皇家马德里 in, 曼城 out.
        waitFor("league filtered") { texts(list).takeIf { "皇家马德里" in it && "曼城" !in it } }
    }

    @Test
    fun pmDetailShowsTabMarketsPolledAndTheSameLeague() {
        pushService()
        val pm = openSport(loginAs(), BuildConfig.pmtiyuyuansheng, HomePmFragment::class.java).requireView()
        row({ pm.findViewById(R.id.recycler_match) }, "曼城").findViewById<View>(R.id.clItem).performClick()
        val detail = follow(PMMatchDetailActivity::class.java)
        val root = detail.findViewById<View>(R.id.view_root)
        // The detail page has loaded once this tab label appears.
        waitText(root, "让球&大小")
        val markets = detail.findViewById<View>(R.id.viewPager)
        // The away-win odds as first served.
        waitText(markets, "7.50")
        sports!!.setOdds(100112, 8.0)   // the away win (only this test moves it)
        // Shown once the detail has polled the new value.
        waitFor("polled odds", 30_000) { texts(markets).takeIf { "8.00" in it } }
        // Tapping the sport name opens the list of the same league's matches.
        detail.findViewById<View>(R.id.title_sport_name).performClick()
        waitText(detail.findViewById(R.id.recycler_same_group), "阿森纳")
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun pmBetsSingleAndSeries() {
        pushService()
        val main = loginAs("pmbet01")
        server.deposit("pmbet01", 1000.0)
        val pm = openSport(main, BuildConfig.pmtiyuyuansheng, HomePmFragment::class.java).requireView()
        val list = pm.findViewById<RecyclerView>(R.id.recycler_match)
        odds(list, "曼城", "1.45").performClick()
        // The PM single-bet slip, shown over the main activity.
        val slip = popup(main, SportBetPopup::class.java)
        // The stake becomes 50, matching the 1x50 recorded below.
        keys(slip, R.id.itemFive, R.id.itemTen)
        bet(slip, "投注成功")
        popup(main, PmBetStatePopup::class.java)
        assertTrue(sports!!.bets("pmbet01").single().endsWith("pmbet01 单关 1x50 @1.45: 100111@1.45"))

        row({ pm.findViewById(R.id.rvPmRuleMenu) }, "串关").performClick()
        // each tap fetches the slip's data in turn (latest odds, limits, kinds): the next leg only once it is in,
        // as an earlier answer arriving last would leave the slip with the earlier legs
        for ((team, od) in listOf("曼城" to "1.45", "皇家马德里" to "2.30")) {
            // The number of countJointNumber answers before this tap.
            val kinds = sports!!.pmAnswers("/yewu13/v1/betOrder/countJointNumber")
            odds(list, team, od).performClick()
            // Waits until this leg's slip data has been answered.
            waitFor("slip data of $team") { Unit.takeIf { sports!!.pmAnswers("/yewu13/v1/betOrder/countJointNumber") > kinds } }
        }
        pm.findViewById<View>(R.id.clPmSeries).performClick()
        val series = popup(main, SportSeriesPopup::class.java)
        // The popup must list both legs and offer 2串1 before a stake is typed.
        waitFor("both legs and 2串1") { texts(series).takeIf { t -> listOf("曼城", "皇家马德里", "2串1").all { w -> t.any { w in it } } } }
        // The stake becomes 20, matching the 1x20 below.
        keys(series, R.id.itemSecond, R.id.itemTen)
        bet(series, "投注成功")
        assertTrue(sports!!.bets("pmbet01").last().contains("pmbet01 2串1 1x20 @"))
        // 1000 − 50 − 20 = 930.
        assertEquals(930.0, server.balance("pmbet01"), 0.001)
    }

    @Test
    fun pmLeagueFilterSortsByPinyinAndNarrowsTheList() {
        pushService()
        val pm = openSport(loginAs(), BuildConfig.pmtiyuyuansheng, HomePmFragment::class.java).requireView()
        waitText(pm, "曼城")
        pm.findViewById<View>(R.id.tvPmFilter).performClick()
        val filter = follow(PMGameFilterActivity::class.java)
        val rv = filter.findViewById<RecyclerView>(R.id.recycler_view)
        // Exactly three leagues are expected.
        waitFor("leagues") { rows(rv).takeIf { it == 3 } }
        @Suppress("UNCHECKED_CAST")
        val names = (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<com.sd02.dobhallv.xj.pm.data.SportScreenBean.SportVOsBean.TournamentListBean, *>)
            .data.map { it.baseIndexTag + it.nameText }
        // baseIndexTag is the letter each league sorts by, so X, Y, Z is the expected order.
        assertEquals(listOf("X西班牙甲级联赛", "Y英格兰超级联赛", "Z中国超级联赛"), names)
        row({ rv }, "西班牙甲级联赛").performClick()
        filter.findViewById<View>(R.id.tv_select_confirm).performClick()
        waitFor("league filtered") { texts(pm).takeIf { "皇家马德里" in it && "曼城" !in it } }
    }

    @Test
    fun pushedScoreAndOddsShowOnThePmList() {
        pushService()
        val pm = openSport(loginAs(), BuildConfig.pmtiyuyuansheng, HomePmFragment::class.java).requireView()
        val list = pm.findViewById<RecyclerView>(R.id.recycler_match)
        waitText(list, "曼城")
        // Scores and odds are pushed only once the page has subscribed to match 1001.
        waitFor("subscription") { sports!!.subscribedMids().takeIf { "1001" in it } }
        // Moves the score to 3:1 and the away odds to 9.0 on the server, which pushes them.
        sports!!.setScore(1001, 3, 1)
        sports!!.setOdds(100112, 9.0)
        // pushed at once: the list's own refresh comes only every 10 s
        waitFor("pushed score", 3000) { texts(row({ list }, "曼城")).takeIf { "3" in it && "9.00" in it } }
    }
}

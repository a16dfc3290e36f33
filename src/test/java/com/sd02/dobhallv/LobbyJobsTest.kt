/*
 * Robolectric tests drive the main screen for a guest and for a logged-in player: the five bottom
 * tabs and the ViewPager2 page each one selects, the notices and unread-mail dialogs, the lobby's
 * type, platform, search and favourite lists, the task tab with claiming, betting records with a
 * day filter, and My page with its entries and balance refresh. The tests click real views, then
 * wait on lambdas that yield null until the expected fragment, text or server state appears.
 * Helpers, `loginAs` and the `server` object come from HallTest. Fragments are found by walking
 * every fragment manager from the activity down, so dialogs shown by a fragment are found too.
 */
package com.sd02.dobhallv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.sd02.dobhallv.localgame.ui.brnn.BRNNSelectRoomActivity
import com.sd02.dobhallv.room.DatabaseManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LobbyJobsTest : HallTest() {

    /**
     * Collects fragments depth-first: each top-level fragment of the activity, followed by
     * everything in its childFragmentManager and theirs in turn, parent before children. This is
     * how a dialog shown from inside a tab fragment is reached.
     */
    private fun allFragments(a: FragmentActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return a.supportFragmentManager.fragments.flatMap { walk(it) }
    }

    /** Lets the notices dialog fill its pages (it does so 200 ms after it is shown), as a reader would. */
    private fun pause() {
        // The start time makes the lambda below yield null until more than 500 ms have passed,
        // well after the dialog's 200 ms delay. At 300 ms it is still null; at 501 ms it yields
        // true and the wait ends.
        val t0 = System.currentTimeMillis()
        waitFor("a moment") { true.takeIf { System.currentTimeMillis() - t0 > 500 } }
    }

    /**
     * Reified so that `is T` can be checked at run time. A fragment that is added but has no view
     * yet is passed over, so callers can use requireView on the result at once.
     */
    private inline fun <reified T : Fragment> fragment(a: FragmentActivity): T =
        waitFor(T::class.java.simpleName) { allFragments(a).firstOrNull { it is T && it.view != null } as? T }

    /** Notices on start, then the unread mail; the five tabs; the charge and betting tabs ask for login when logged out. */
    @Test
    fun mainScreenTabsNoticesAndMail() {
        // No login yet, so tapping the betting tab is expected to raise the NeedLoginDialog rather
        // than switch pages.
        val guest = launch(MainActivity::class.java)
        fragment<com.sd02.dobhallv.widgets.NoticesDialogFragment>(guest)
        pause()
        guest.findViewById<View>(R.id.ivZhudan).performClick()
        waitFor("login prompt") { guest.supportFragmentManager.findFragmentByTag("NeedLoginDialog") }
        // The pager must still be on page 0: the guest's tap did not move it.
        assertEquals(0, guest.findViewById<ViewPager2>(R.id.vp).currentItem)

        // After login the notices dialog is expected again, and it is closed before the
        // unread-mail dialog is looked for.
        val main = loginAs()
        val n = fragment<com.sd02.dobhallv.widgets.NoticesDialogFragment>(main)
        pause()
        n.requireView().findViewById<View>(R.id.ivClose).performClick()
        val mail = fragment<com.sd02.dobhallv.widgets.UnreadMailDialogFragment>(main)
        // takeIf yields the string only when some text in the dialog contains 欢迎加入, so the wait
        // lasts until the welcome mail is shown.
        waitFor("welcome mail") { "欢迎加入".takeIf { t -> texts(mail.requireView()).any { it.contains(t) } } }

        val vp = main.findViewById<ViewPager2>(R.id.vp)
        // Tabs are tapped in this order, and each one is expected at pager index (i + 1) % 5:
        // ivActivity at 1, ivCharge at 2, ivZhudan at 3, ivMine at 4, and ivHome wrapping to 0.
        // The list order must therefore follow the pager order.
        listOf(R.id.ivActivity to ActivityAndTaskFragment::class.java, R.id.ivCharge to RechargeAndWithdrawFragment::class.java,
            R.id.ivZhudan to BettingInformationFragment::class.java, R.id.ivMine to MyFragment::class.java,
            R.id.ivHome to GamesFragment::class.java).forEachIndexed { i, (tab, cls) ->
            main.findViewById<View>(tab).performClick()
            // Waits until an instance of the tab's fragment class has a view, so the page has been
            // built before the index is checked.
            waitFor("tab ${cls.simpleName}") { allFragments(main).firstOrNull { cls.isInstance(it) && it.view != null } }
            assertEquals((i + 1) % 5, vp.currentItem)
        }
    }

    /** Lobby: types and platforms from Room, a web game, search, a favourite, the tournament and a local game. */
    @Test
    fun lobbyShowsGamesSearchesFavouritesAndLaunches() {
        launch(SplashActivity::class.java)   // the app seeds the game tables at start
        follow(MainActivity::class.java, 30_000)
        val main = loginAs()
        val games = fragment<GamesFragment>(main)
        // Kept as lambdas so that each call looks the recycler view up again through the
        // fragment's current view, which can be null while it is being built.
        val types = { games.view?.findViewById<ViewGroup>(R.id.rvGameTypes) }
        val list = { games.view?.findViewById<ViewGroup>(R.id.rvGames) }
        // The type and platform rows are only awaited here, not tapped, before the game row is
        // clicked.
        row(types, "电子")
        row({ games.view?.findViewById<ViewGroup>(R.id.rvGamePlats) }, "PG电子")
        row(list, "麻将胡了").performClick()
        val web = started(GamePageWebViewActivity::class.java)
        // The URL must start with the server base plus game/2001?token=, which ties the tapped
        // 麻将胡了 row to game code 2001.
        assertTrue(web.getStringExtra("url")!!.startsWith(server.httpBase() + "game/2001?token="))
        assertEquals("麻将胡了", web.getStringExtra("gameName"))

        games.view!!.findViewById<TextView>(R.id.retGameSearch).text = "赏金"
        games.view!!.findViewById<View>(R.id.rtvGameSearch).performClick()
        // The result must contain 赏金船长 and must no longer contain 麻将胡了. This shows that the list
        // was replaced by the search result rather than added to.
        waitFor("search result") { list()?.takeIf { texts(it).contains("赏金船长") && !texts(it).contains("麻将胡了") } }
        row(list, "赏金船长").findViewById<View>(R.id.ivGameCollect).performClick()
        // Room is queried inside runBlocking on every try. The favourite counts once the row whose
        // gt is "2002" has is_collect 1.
        waitFor("favourite stored") { true.takeIf { runBlocking { DatabaseManager.db.gamesconctrlGamesinfoNewDao().getAll() }.any { it.gt == "2002" && it.is_collect == 1 } } }
        games.view!!.findViewById<View>(R.id.rtvGameCollect).performClick()
        // With the favourites filter, 赏金船长 must be listed and 变脸 absent.
        waitFor("favourites") { list()?.takeIf { texts(it) .contains("赏金船长") && !texts(it).contains("变脸") } }

        // The 比赛 type leads to the tournament game, whose row is expected to start ZJHBSActivity.
        row(types, "比赛").performClick()
        row(list, "炸金花比赛").performClick()
        started(com.pg.zjhbs.ui.ZJHBSActivity::class.java)

        row(types, "棋牌").performClick()
        row(list, "百人牛牛").performClick()
        started(BRNNSelectRoomActivity::class.java)
    }

    /** Activities from the bundled list, the server's tasks, and a task's detail dialog. */
    @Test
    fun activitiesAndTaskDetail() {
        val main = loginAs()
        main.findViewById<View>(R.id.ivActivity).performClick()
        val tab = fragment<ActivityAndTaskFragment>(main)
        val rv = { tab.view?.findViewById<ViewGroup>(R.id.rvActivityTask) }
        row(rv, "每日签到")
        // Switches the list from activities to the server's tasks. The same rv lambda then finds
        // the task rows.
        tab.requireView().findViewById<View>(R.id.rtvTaskTab).performClick()
        row(rv, "首次充值").performClick()
        val d = fragment<com.sd02.dobhallv.widgets.TaskDetailDialogFragment>(main)
        // The dialog's texts serve as the failure message, so a failing run shows what the dialog
        // held.
        assertTrue(texts(d.requireView()).toString(), texts(d.requireView()).any { it.contains("完成后可领取5元") })
    }

    /** A finished task offers 领取; a tap claims it once (balance and 领取记录 follow), then it shows 已领取. */
    @Test
    fun finishedTaskIsClaimedOnce() {
        val main = loginAs()
        // A 10.0 deposit made before the tab opens is what finishes the task, so its row offers
        // 领取.
        server.deposit("player01", 10.0)
        main.findViewById<View>(R.id.ivActivity).performClick()
        val tab = fragment<ActivityAndTaskFragment>(main)
        val rv = { tab.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvActivityTask) }
        tab.requireView().findViewById<View>(R.id.rtvTaskTab).performClick()
        itemRow(rv, "领取").findViewById<View>(R.id.rtvTaskReceive).performClick()
        // A second tap, now on the 已领取 row, must not pay again.
        itemRow(rv, "已领取").findViewById<View>(R.id.rtvTaskReceive).performClick()
        // Gives the second tap time to reach the server before the balance is read.
        idle(1000)
        // 15.0 is the 10.0 deposit plus the 5 reward once. A double claim would show 20.0. The
        // 1e-9 is the tolerance for double comparison.
        assertEquals(15.0, server.balance("player01"), 1e-9)
        tab.requireView().findViewById<View>(R.id.rtvReceiveRecordTab).performClick()
        // In the 领取记录 tab, the row showing 5.0 must name the task 首次充值.
        assertTrue("首次充值" in texts(row(rv, "5.0")))
    }

    /** Betting records: today's categories with totals, another day range through the popup, a category's detail. */
    @Test
    fun bettingRecordsFilterAndDetail() {
        val main = loginAs()
        // Two bets give the "总计：2单" total awaited below.
        server.recordBet("player01", "2001", 0.0, 5.0)
        server.recordBet("player01", "2002", 5.0, -5.0)
        main.findViewById<View>(R.id.ivZhudan).performClick()
        val f = fragment<BettingInformationFragment.BettingGameFragment>(main)
        val rv = { f.view?.findViewById<ViewGroup>(R.id.rvGameBetting) }
        waitFor("totals") { f.view?.findViewById<TextView>(R.id.tvGameCountTitle)?.text?.toString()?.takeIf { it == "总计：2单" } }
        f.requireView().findViewById<View>(R.id.tvGameFilterDay).performClick()
        // The day filter is a PopupWindow, so it is found through the shadow application's latest
        // popup rather than through a fragment.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        row({ popup.contentView.findViewById<ViewGroup>(R.id.rvFilterDay) }, "近7日").performClick()
        waitFor("7 days") { f.view?.findViewById<TextView>(R.id.tvGameFilterDay)?.text?.toString()?.takeIf { it == "近7日" } }
        // Waits until the list has at least one row, then taps the first category.
        waitFor("rows") { rv()?.takeIf { it.childCount > 0 } }.getChildAt(0).performClick()
        val detail = started(BettingGameRecordDetailActivity::class.java)
        // The chosen 近7日 range travels to the detail screen as dayType "7d".
        assertEquals("7d", detail.getStringExtra("dayType"))
        // Robolectric only records the started intent, so the detail screen is launched by hand
        // with that same intent.
        val screen = launch(BettingGameRecordDetailActivity::class.java, detail)
        // Any one of the three game names counts as a loaded detail row.
        waitFor("detail rows") { screen.findViewById<View>(android.R.id.content).let { c -> texts(c).firstOrNull { it.contains("变脸") || it.contains("赏金船长") || it.contains("麻将胡了") } } }
    }

    /** My page: account id and balance, VIP progress, the daily sign-in, and each entry opening its screen. */
    @Test
    fun myPageAccountSignInAndEntries() {
        val main = loginAs()
        main.findViewById<View>(R.id.ivMine).performClick()
        val my = fragment<MyFragment>(main)
        val v = my.requireView()
        // Requires the ID： prefix and more than 3 characters, so that an id follows the prefix.
        waitFor("account") { v.findViewById<TextView>(R.id.tvUserId).text.toString().takeIf { it.startsWith("ID：") && it.length > 3 } }
        waitFor("vip") { v.findViewById<TextView>(R.id.tvCurVipLevel).text.toString().takeIf { it.startsWith("V") } }

        v.findViewById<View>(R.id.rtvSignIn).performClick()
        val sign = fragment<com.sd02.dobhallv.widgets.SignInDialog>(main)
        sign.requireView().findViewById<View>(R.id.rtvSignIn).performClick()
        // The sign-in pays 1.0, and the balance was 0.0 before.
        waitFor("signed") { 1.0.takeIf { server.balance("player01") == 1.0 } }
        // The dialog's button must switch to 今日已签到 after the claim.
        waitFor("shown signed") { sign.requireView().findViewById<TextView>(R.id.rtvSignIn).text.toString().takeIf { it == "今日已签到" } }

        val entries = { v.findViewById<ViewGroup>(R.id.rvEnters) }
        // Each entry name is tapped, and its activity class must be the next one started.
        listOf("资金明细" to FundDetailsActivity::class.java, "我的消息" to MyMessagesActivity::class.java,
            "VIP中心" to VipCenterActivity::class.java, "我的返水" to MyRakebackActivity::class.java,
            "安全中心" to SecurityCenterActivity::class.java, "推广赚钱" to PromotionActivity::class.java,
            "官方赞助" to WebViewActivity::class.java).forEach { (name, cls) ->
            row(entries, name).performClick()
            started(cls)
        }
        row(entries, "投注明细").performClick()
        // 投注明细 does not start a screen. It moves the main pager to index 3, the betting tab, the
        // same index as in the tab test.
        waitFor("betting tab") { 3.takeIf { main.findViewById<ViewPager2>(R.id.vp).currentItem == it } }
        // withdraw and recharge open the money tab at their own page
        listOf(R.id.ivWithdraw to 1, R.id.ivRecharge to 0).forEach { (entry, page) ->
            myPage(main).requireView().findViewById<View>(entry).performClick()
            // The explicit type Any is needed because the lambda's result is not used. Withdraw is
            // expected on the money tab's page 1, and recharge on page 0.
            waitFor<Any>("money page $page") { fragment<RechargeAndWithdrawFragment>(main).requireView().findViewById<ViewPager2>(R.id.vp).takeIf { it.currentItem == page } }
        }
    }

    /** While the main screen is resumed, a deposit on the server comes to My page's balance and VIP level. */
    @Test
    fun balanceAndVipRefreshedWhileResumed() {
        val v = myPage(loginAs()).requireView()
        // Joins balance and VIP level into one string, for example "0.00 V0", so both are checked
        // together.
        fun shown() = v.findViewById<TextView>(R.id.tvMoney).text.toString() + " " + v.findViewById<TextView>(R.id.tvCurVipLevel).text
        waitFor("balance") { shown().takeIf { it == "0.00 V0" } }
        server.deposit("player01", 100.0)
        // The longer limit gives the resumed screen time to pick up the server-side deposit
        // without any tap. A deposit of 100 is expected to show as "100.00 V1".
        waitFor("refreshed", 30_000) { shown().takeIf { it == "100.00 V1" } }
    }
}

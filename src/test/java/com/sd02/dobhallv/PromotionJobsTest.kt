/*
 * Drives the logged-in app under Robolectric through the rakeback, VIP centre and promotion
 * screens, and checks each figure on screen against the balances the test server keeps. Each test
 * first shapes the accounts through server calls such as credit and recordBet. It then opens a
 * screen from the entries list of the my page and waits for the expected value before tapping and
 * checking balances. follow(cls) yields the activity that a tap started, so each tap that opens a
 * screen is followed before its views are used. openAccount makes the second player that the
 * commission and team tests bet with.
 */
package com.sd02.dobhallv

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sd02.dobhallv.config.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PromotionJobsTest : HallTest() {

    private fun click(act: Activity, id: Int) = act.findViewById<View>(id).performClick()

    private fun text(act: Activity, id: Int) = act.findViewById<TextView>(id).text.toString()

    /**
     * Taps row index of the my page's rvEnters list and returns the activity it opens; index 4 is
     * used for rakeback, 3 for the VIP centre and 7 for promotion.
     */
    private fun <A : Activity> enter(main: MainActivity, index: Int, cls: Class<A>): A {
        clickItem(myPage(main).requireView().findViewById(R.id.rvEnters), index)
        return follow(cls)
    }

    /**
     * Reads the first item of the primary clip as text, or null when the clipboard is empty, so
     * the tests compare it with what a copy button should have put there.
     */
    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.getItemAt(0)?.text?.toString()

    /** Opens an account for a player from the promotion page, as the agent does. */
    private fun openAccount(promo: PromotionActivity, user: String, pwd: String) {
        click(promo, R.id.ivOpenNewAccount)
        val open = follow(OpenNewAccountActivity::class.java)
        open.findViewById<TextView>(R.id.retAccountName).text = user
        open.findViewById<TextView>(R.id.retPassword).text = pwd
        open.findViewById<TextView>(R.id.retPasswordAgain).text = pwd
        // The three fields are filled before the tap, with the same password in both password
        // boxes; the tip is awaited on promo because open finishes once the account is made.
        click(open, R.id.rtvOpenAccount)
        tip(promo, "下级开户成功")
        assertTrue(open.isFinishing)
    }

    @Test
    fun rakebackIsClaimedOnceAndListedInRecords() {
        val main = loginAs()
        server.credit("player01", 1000.0)
        server.recordBet("player01", "1031", 500.0, -100.0)
        val rb = enter(main, 4, MyRakebackActivity::class.java)
        // takeIf gives waitFor null until the figure reads exactly 3.00, so the claim below is
        // only tapped once the rakeback has loaded.
        waitFor("rakeback") { text(rb, R.id.tvMoney).takeIf { it == "3.00" } }
        click(rb, R.id.rtvConfirm)
        tip(rb, "洗码金额领取成功")
        // 903 = the 1000 credited, minus the 100 in the bet's last argument, plus the 3.00
        // claimed.
        assertEquals(903.0, server.balance("player01"), 1e-9)
        // After a claim the same button changes its label, which shows the claim is spent.
        assertEquals("前往游戏", text(rb, R.id.rtvConfirm))

        click(rb, R.id.tvRecord)
        val records = follow(RakebackRecordListActivity::class.java)
        val rv = records.findViewById<RecyclerView>(R.id.rv)
        waitFor("record row") { rows(rv).takeIf { it == 1 } }
        // texts reads the row views, and a RecyclerView creates them only when it is laid out, so
        // it is measured and laid out at 1080x1920 first.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        assertTrue("3.00" in texts(rv))
    }

    @Test
    fun vipCentreClaimsUpgradeWeekAndMonthOnceAndShowsDetails() {
        val main = loginAs()
        server.credit("player01", 2000.0)
        server.recordBet("player01", "1031", 1000.0, 0.0)
        // The refresh on the my page reloads the user info after the bet, so that vip_recharge can
        // reach 2.
        myPage(main).requireView().findViewById<View>(R.id.ivRefresh).performClick()
        waitFor("vip level") { Constants.curUserInfo?.vip_recharge?.takeIf { it == 2 } }
        val vip = enter(main, 3, VipCenterActivity::class.java)
        val vp = vip.findViewById<ViewPager>(R.id.vp)
        // The pager must have all 5 tier pages and already sit on index 1, the player's own tier,
        // before that page's view is used.
        val page = waitFor("own tier page") {
            (vp.adapter as FragmentPagerAdapter).takeIf { it.count == 5 && vp.currentItem == 1 }?.getItem(1)?.view
        }
        // Balances are cumulative: 2000 + 18 = 2018 for the upgrade, + 8 = 2026 for the week, + 18
        // = 2044 for the month.
        for ((id, balance) in listOf(R.id.ivGetUpgradeCaijin to 2018.0, R.id.ivGetWeekCaijin to 2026.0, R.id.ivGetMonthCaijin to 2044.0)) {
            page.findViewById<ImageView>(id).performClick()
            tip(vip, "领取成功")
            assertEquals(balance, server.balance("player01"), 1e-9)
        }
        // a second claim: the week reward is shown as claimed and pays nothing more
        val again = enter(main, 3, VipCenterActivity::class.java)
        val vp2 = again.findViewById<ViewPager>(R.id.vp)
        // A fresh VipCenterActivity loads the claim state again; only the page count is awaited
        // here, not the current item.
        val page2 = waitFor("tier page") { (vp2.adapter as FragmentPagerAdapter).takeIf { it.count == 5 }?.getItem(1)?.view }
        page2.findViewById<ImageView>(R.id.ivGetWeekCaijin).performClick()
        // There is no tip to wait for, so the looper is run for 1000 ms before the balance is
        // checked to still be 2044.
        idle(1000)
        assertEquals(2044.0, server.balance("player01"), 1e-9)

        // Both events share down time t; the up comes 100 ms later and 100 px above the down, so
        // the view's own touch handling, not performClick, has to open the detail sheet.
        val t = SystemClock.uptimeMillis()
        val details = again.findViewById<View>(R.id.tvGotoDetails)
        details.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 200f, 0))
        details.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10f, 100f, 0))
        waitFor("detail sheet") { again.supportFragmentManager.findFragmentByTag("VipDetailDialogFragment") }
    }

    @Test
    fun promotionCopiesSharesAndPaysCommission() {
        val main = loginAs("agent01", "pass1234")
        val promo = enter(main, 7, PromotionActivity::class.java)
        // The invite code on screen is expected to equal the agent's userid as the server stores
        // it.
        val code = server.account("agent01")!!["userid"].toString()
        try {
            waitFor("invite code") { text(promo, R.id.tvInvitationCode).takeIf { it == code } }
        } catch (e: AssertionError) {
            // On timeout the error is rethrown with the expected code and every visible text on
            // the screen, so a failure shows what was displayed instead.
            throw AssertionError("invite code $code: ${texts(promo.findViewById(android.R.id.content))}")
        }
        click(promo, R.id.rtvCopy)
        tip(promo, "已复制到剪切板")
        assertEquals(code, clipboard())
        click(promo, R.id.rtvReceive)
        // Before any player has bet there is nothing to claim, so the failure dialog is expected
        // rather than a tip.
        waitFor("nothing to claim") { promo.supportFragmentManager.findFragmentByTag("ReceiveRewardMoneyFailedDialogFragment") }

        openAccount(promo, "player02", "pass5678")
        server.credit("player02", 1000.0)
        server.recordBet("player02", "1031", 500.0, 0.0)
        // A new PromotionActivity is entered so the commission is fetched again after player02's
        // bet.
        val promo2 = enter(main, 7, PromotionActivity::class.java)
        waitFor("commission") { text(promo2, R.id.tvReceiveMoney).takeIf { it == "5.00" } }
        click(promo2, R.id.rtvReceive)
        tip(promo2, "领取成功")
        // 5.0 is the agent's whole balance, so this holds only when the agent held nothing before
        // and the claim paid the 5.00 shown.
        assertEquals(5.0, server.balance("agent01"), 1e-9)

        click(promo2, R.id.ivShareQrCode)
        val qr = waitFor("qr dialog") { promo2.supportFragmentManager.findFragmentByTag("PromotionShareDialogFragment")?.view }
        assertNotNull((qr.findViewById<ImageView>(R.id.ivShareQRCode)).drawable)
        val link = qr.findViewById<TextView>(R.id.tvShareLink).text.toString()
        assertTrue(link.startsWith(server.httpBase()))
        qr.findViewById<View>(R.id.rtvSaveQRCode).performClick()
        tip(promo2, "保存成功，请到相册中查看")
        // let turns a missing fragment into Unit and a present one into null, so the wait ends
        // only once the QR dialog has closed.
        waitFor("dialog closed") { promo2.supportFragmentManager.findFragmentByTag("PromotionShareDialogFragment").let { if (it == null) Unit else null } }
        click(promo2, R.id.ivShareLink)
        val share = waitFor("link dialog") { promo2.supportFragmentManager.findFragmentByTag("PromotionShareDialogFragment")?.view }
        share.findViewById<View>(R.id.rtvCopyLink).performClick()
        assertEquals(link, clipboard())
        tip(promo2, "已复制到剪切板")
        click(promo2, R.id.ivShareWechat)
        // The link and the share dialogs use the same fragment tag, so the title text tells them
        // apart.
        val wechat = waitFor("wechat dialog") {
            promo2.supportFragmentManager.findFragmentByTag("PromotionShareDialogFragment")?.view
                ?.takeIf { it.findViewById<TextView>(R.id.tvShareTitle).text == "微信分享" }
        }
        wechat.findViewById<View>(R.id.rtvOpenWechat).performClick()
        tip(promo2, "链接已复制，请先安装微信")
    }

    @Test
    fun openedPlayerLogsInAndShowsInTeamPerformanceAndReports() {
        val main = loginAs("agent01", "pass1234")
        val promo = enter(main, 7, PromotionActivity::class.java)
        openAccount(promo, "player02", "pass5678")
        server.credit("player02", 1000.0)
        server.recordBet("player02", "1031", 500.0, 0.0)

        click(promo, R.id.tvTeamManage)
        val team = follow(TeamManageActivity::class.java)
        // Team manage may hold its list in any of several fragments; the wait ends when one list
        // shows exactly one row, player02.
        waitFor("team member") { team.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvList) }.firstOrNull { rows(it) == 1 } }
        click(promo, R.id.tvPerformanceQuery)
        val perf = follow(QueryPerformanceActivity::class.java)
        val rvTabs = perf.findViewById<RecyclerView>(R.id.rvTabs)
        // The tabs are measured and laid out inside the wait, so each poll reads the latest rows;
        // 500.00 is player02's bet.
        waitFor("total") { rvTabs.takeIf { rvTabs.measure(0, 0); rvTabs.layout(0, 0, 1080, 600); "500.00" in texts(rvTabs) } }
        clickItem(rvTabs, 1)
        val rvList = perf.findViewById<RecyclerView>(R.id.rvList)
        waitFor("direct rows") { rows(rvList).takeIf { it > 0 } }
        clickItem(rvList, 0)
        val source = follow(PromotionSourceActivity::class.java)
        val rv = source.findViewById<RecyclerView>(R.id.rv)
        waitFor("source row") { rows(rv).takeIf { it == 1 } }
        // promo stays alive under the activities it started, so its entries can still be clicked
        // while others are on top.
        click(promo, R.id.tvAgentForms)
        val forms = follow(AgentFormsActivity::class.java)
        waitFor("report") { text(forms, R.id.tvTeamNum).takeIf { it == "1" } }
        assertEquals("500.00", text(forms, R.id.tvAllWater))
        click(promo, R.id.tvAgentIntro)
        val intro = follow(AgentIntroActivity::class.java)
        waitFor("commission table") { rows(intro.findViewById(R.id.rvCommission)).takeIf { it > 0 } }

        // A fresh login screen shows that the account made through openAccount works with the
        // password set there.
        val login = launch(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.etUsername).text = "player02"
        login.findViewById<TextView>(R.id.etPwd).text = "pass5678"
        click(login, R.id.rtvLogin)
        follow(MainActivity::class.java)
        assertEquals("player02", Constants.userBean?.username)
    }
}

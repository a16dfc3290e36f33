/*
 * Robolectric tests cover the money tab and the screens it opens. They cover recharge orders and
 * the unfinished-order prompt, withdrawal to a chosen account, merchant withdrawal, the safe box,
 * fund details by day and type, and recharge and withdraw records with their detail dialogs. They
 * also cover turnover review, adding and deleting bank, Alipay, WeChat and wallet accounts, and
 * server refusals. Tests set up money and accounts through the server object, then reach pages
 * with moneyTab, withdrawPage and page, which wait for the resumed fragment. Started screens are
 * read from Robolectric's started-activity queue through opened, or followed with follow. A
 * default uncaught-exception handler set before each test collects thread deaths, and the
 * after-hook fails the test if any occurred.
 */
package com.sd02.dobhallv

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.widgets.DeleteAccountDialogFragment
import com.sd02.dobhallv.widgets.RechargeRecordDetailDialogFragment
import com.sd02.dobhallv.widgets.SelectBankOrPackageDialogFragment
import com.sd02.dobhallv.widgets.WithdrawRecordDetailDialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyJobsTest : HallTest() {

    private val user = "player01"
    /**
     * Synchronized because uncaught exceptions are reported on whichever thread died, not on the
     * test thread.
     */
    private val threadDeaths = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    /** A thread of the app that dies fails the test (instead of the crash reporter ending the run). */
    @Before
    fun watchThreads() = Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); threadDeaths += e }

    /**
     * Runs after the test body, so a background thread's death fails the test even when every
     * assertion passed. The message joins all the collected throwables.
     */
    @After
    fun noThreadDied() = assertTrue(threadDeaths.joinToString(), threadDeaths.isEmpty())

    @Test
    fun rechargeOrdersThroughBankMerchantAndTheUnfinishedOrderPrompt() {
        val page = loginAs(user).moneyTab().page<RechargeFragment>()
        val v = page.requireView()
        val ways = v.findViewById<RecyclerView>(R.id.rvRechargeWays)
        val money = v.findViewById<TextView>(R.id.retRechargeMoney)
        waitFor("ways") { texts(ways).takeIf { "USDT" in it && "银行卡转账" in it } }
        clickRow(ways, "USDT")
        // The expected "约 10.00 USDT" holds only if 72 converts at 7.2 per USDT (72 / 7.2 =
        // 10.00).
        money.text = "72"
        waitFor("coin rate") { v.findViewById<TextView>(R.id.tvRechargeCoinRate).text.toString().takeIf { "约 10.00 USDT" in it } }

        clickRow(ways, "银行卡转账")
        money.text = "100"
        v.findViewById<View>(R.id.rtvRecharge).performClick()
        // singleOrNull keeps the wait going until the server holds exactly one order for the user.
        val first = waitFor("order") { server.orders(user).singleOrNull() }
        // The pay page's URL must carry the order id, which links the page to that order.
        assertTrue(opened(WebViewActivity::class.java).getStringExtra("url")!!.contains(first))

        // A second order meets the first one unfinished: continue it, then start anew.
        v.findViewById<View>(R.id.rtvRecharge).performClick()
        // The prompt must name the first order. Continuing it reopens the pay page for the same
        // id.
        prompt(page.childFragmentManager, first).findViewById<View>(R.id.rtvLastOrder).performClick()
        assertTrue(opened(WebViewActivity::class.java).getStringExtra("url")!!.contains(first))
        v.findViewById<View>(R.id.rtvRecharge).performClick()
        prompt(page.childFragmentManager, first).findViewById<View>(R.id.rtvNewOrder).performClick()
        // The new order is the second in the server's list.
        val second = waitFor("new order") { server.orders(user).getOrNull(1) }
        assertTrue(opened(WebViewActivity::class.java).getStringExtra("url")!!.contains(second))
        // The server reports the first order as not completable and the second as completed. The
        // shown balance then reaches 100.00 from the second order alone.
        assertFalse(server.completeOrder(first))
        assertTrue(server.completeOrder(second))
        waitFor("balance") { v.findViewById<TextView>(R.id.tvRechargeBalance).text.toString().takeIf { it == "余额：100.00" } }

        v.findViewById<View>(R.id.tvRechargeRecords).performClick()
        opened(RechargeRecordsActivity::class.java)
    }

    @Test
    fun withdrawToAChosenAccountTheVipMerchantAndTheSafeBox() {
        val main = loginAs(user)
        server.deposit(user, 500.0)
        // Two Alipay accounts bound with type 1 give the picker a choice. The default shown is the
        // first, ending 1111.
        server.bindAccount(user, 1, "zfb-1111", "张三", "支付宝")
        server.bindAccount(user, 1, "zfb-2222", "张三", "支付宝")
        val page = withdrawPage(main.moneyTab())
        val v = page.requireView()
        waitFor("limits") { v.findViewById<TextView>(R.id.tvWithdrawTips).text.toString().takeIf { "10-50000" in it } }
        waitFor("balance") { texts(v).takeIf { "可提现余额：500.00" in it } }
        // The turnover still needed, 500, equals the single deposit.
        waitFor("turnover needed") { texts(v).takeIf { "还需打码：500" in it } }

        v.findViewById<View>(R.id.rtvModeZfb).performClick()
        assertTrue(v.findViewById<TextView>(R.id.tvWithdrawAccount).text.endsWith("(1111)"))
        v.findViewById<View>(R.id.llWithdrawAccount).performClick()
        val pick = waitFor("account dialog") { page.childFragmentManager.findFragmentByTag("SelectWithdrawAccountDialogFragment")?.view }
        clickRow(pick.findViewById(R.id.rvAccounts), "2222")
        pick.findViewById<View>(R.id.rtvConfirm).performClick()
        assertTrue(v.findViewById<TextView>(R.id.tvWithdrawAccount).text.endsWith("(2222)"))

        v.findViewById<TextView>(R.id.retWithdrawMoney).text = "120"
        v.findViewById<View>(R.id.rtvWithdraw).performClick()
        // 500 − 120 leaves 380 withdrawable.
        waitFor("withdrawal") { texts(v).takeIf { "可提现余额：380.00" in it } }
        v.findViewById<TextView>(R.id.retWithdrawMoney).text = "80"
        v.findViewById<View>(R.id.rtvVipWithdraw).performClick()
        // The merchant withdrawal opens a pay page whose URL carries an order starting with TX.
        assertTrue(opened(WebViewActivity::class.java).getStringExtra("url")!!.contains("withdraw?order=TX"))
        waitFor("merchant orders") { texts(v.findViewById(R.id.rvVipWithdrawOrders)).takeIf { "会员出款" in it } }
        // 500 − 120 − 80 = 300 on the server after both withdrawals.
        assertEquals(300.0, server.balance(user), 1e-9)

        // The safe box: put in, set its password, take out with it.
        v.findViewById<TextView>(R.id.retTransferMoney).text = "100"
        v.findViewById<View>(R.id.rtvBag2Bank).performClick()
        // Moving 100 into the safe box leaves 200 in the balance.
        waitFor("safe box") { texts(v).takeIf { "保险箱余额：100.00" in it } }
        v.findViewById<TextView>(R.id.retBankPwd).text = "1234"
        v.findViewById<TextView>(R.id.retNewBankPwd).text = "5678"
        v.findViewById<View>(R.id.rtvChangeBankPwd).performClick()
        // The new-password field is emptied once the change went through, which is what the wait
        // watches.
        waitFor("password changed") { v.findViewById<TextView>(R.id.retNewBankPwd).text.toString().takeIf { it.isEmpty() } }
        main.removeTips()   // a tip still shown would hide the next one
        v.findViewById<TextView>(R.id.retBankPwd).text = "1234"   // the old password: refused, nothing moves
        v.findViewById<TextView>(R.id.retTransferMoney).text = "40"
        v.findViewById<View>(R.id.rtvBank2Bag).performClick()
        tip(main, "保险箱密码错误")
        // The refused take-out leaves the balance at 200.
        assertEquals(200.0, server.balance(user), 1e-9)
        v.findViewById<TextView>(R.id.retBankPwd).text = "5678"
        v.findViewById<View>(R.id.rtvBank2Bag).performClick()
        // 100 − 40 leaves 60 in the box, and the balance goes from 200 to 240.
        waitFor("taken out") { texts(v).takeIf { "保险箱余额：60.00" in it } }
        assertEquals(240.0, server.balance(user), 1e-9)

        v.findViewById<View>(R.id.tvWithdrawRecords).performClick()
        opened(WithdrawRecordsActivity::class.java)
        v.findViewById<View>(R.id.tvWithdrawFlowReview).performClick()
        opened(FlowReviewActivity::class.java)
        v.findViewById<View>(R.id.tvWithdrawAccountManage).performClick()
        // The manage screen gets mode 1, the same number the Alipay accounts were bound with,
        // following the Alipay way chosen above.
        assertEquals(1, opened(WithdrawAccountManageActivity::class.java).extras!!.getInt("mode"))
    }

    @Test
    fun fundDetailsByPeriodAndType() {
        val main = loginAs(user)
        // Twelve deposits of 10.00 to 21.00.
        repeat(12) { server.deposit(user, 10.0 + it) }
        main.findViewById<View>(R.id.ivMine).performClick()
        val my = waitFor("my page") { main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().firstOrNull()?.view }
        clickRow(my.findViewById(R.id.rvEnters), "资金明细")
        val fund = follow(FundDetailsActivity::class.java)
        val today = fund.listPage(0)
        // The first page holds 10 of the 12 rows.
        waitFor("first page") { today.rows().takeIf { it.adapter!!.itemCount == 10 } }
        // 21.00 on the first page shows the newest deposits come first: oldest-first would give
        // 10.00 to 19.00.
        assertTrue(texts(today.rows()).containsAll(listOf("存款", "21.00", "成功")))
        // The pull-up is repeated on every try until the load-more has brought the count to 12.
        waitFor("second page") { pullUp(today.requireView().findViewById(R.id.srl)); today.rows().takeIf { it.adapter!!.itemCount == 12 } }
        // today's refresh is answered after the pager has moved on to yesterday, whose first load asks too
        server.deposit(user, 99.0)
        val srl = today.requireView().findViewById<SmartRefreshLayout>(R.id.srl)
        // autoRefresh is retried until it reports that a refresh started.
        waitFor("refresh") { Unit.takeIf { srl.autoRefresh() } }
        val vp = fund.findViewById<ViewPager2>(R.id.vp)
        // Moving to yesterday while today's refresh is still pending is the order of events this
        // check needs.
        vp.currentItem = 1
        // Scrolls to the top so the new 99.00 row is laid out and its text can be read.
        // RefreshState.None means the refresh has finished.
        waitFor("today refreshed") { today.rows().also { it.scrollToPosition(0) }.takeIf { "99.00" in texts(it) && srl.state == RefreshState.None } }
        val yesterday = fund.listPage(1)
        waitFor("yesterday, none") { yesterday.rows().takeIf { "暂无数据" in texts(it) } }
        vp.currentItem = 0

        fund.findViewById<View>(R.id.tvFilter).performClick()
        clickRow(fund.findViewById(R.id.rvTypes), "提现")
        fund.findViewById<View>(R.id.rtvConfirm).performClick()
        // Only deposits exist, so the 提现 filter leaves today empty.
        waitFor("withdraw filter, none") { today.rows().takeIf { "暂无数据" in texts(it) } }

        vp.currentItem = 1
        // The type filter is expected on yesterday's page as well.
        waitFor("yesterday, withdraw filter, none") { yesterday.rows().takeIf { "暂无数据" in texts(it) } }
    }

    @Test
    fun rechargeAndWithdrawRecordsWithTheirDetails() {
        val main = loginAs(user)
        // deposit returns the order id that the detail dialog must show as 订单号.
        val order = server.deposit(user, 200.0)
        server.bindAccount(user, 2, "6222000011112222", "张三", "中国银行")
        val tab = main.moneyTab()
        tab.page<RechargeFragment>().requireView().findViewById<View>(R.id.tvRechargeRecords).performClick()
        val charges = follow(RechargeRecordsActivity::class.java)
        val rv = charges.findViewById<RecyclerView>(R.id.rv)
        waitFor("recharge rows") { texts(rv).takeIf { "已支付" in it } }
        rv.getChildAt(0).findViewById<View>(R.id.tvDetails).performClick()
        val detail = charges.dialog<RechargeRecordDetailDialogFragment>()
        assertTrue("订单号：$order" in texts(detail))

        val v = withdrawPage(tab).requireView()
        // The bank card bound with type 2 is expected as the withdraw account, ending 2222.
        waitFor("account") { v.findViewById<TextView>(R.id.tvWithdrawAccount).text.toString().takeIf { it.endsWith("(2222)") } }
        waitFor("balance") { texts(v).takeIf { "可提现余额：200.00" in it } }
        v.findViewById<TextView>(R.id.retWithdrawMoney).text = "50"
        v.findViewById<View>(R.id.rtvWithdraw).performClick()
        // 200 − 50 leaves 150 withdrawable.
        waitFor("withdrawn") { texts(v).takeIf { "可提现余额：150.00" in it } }
        v.findViewById<View>(R.id.tvWithdrawRecords).performClick()
        val withdraws = follow(WithdrawRecordsActivity::class.java)
        val wrv = withdraws.findViewById<RecyclerView>(R.id.rv)
        waitFor("withdraw rows") { texts(wrv).takeIf { "等待中" in it } }
        wrv.getChildAt(0).findViewById<View>(R.id.tvDetails).performClick()
        val wdetail = withdraws.dialog<WithdrawRecordDetailDialogFragment>()
        // The card number is masked down to its last four digits, and the amount shows both as 50
        // and as 人民币金额：50.0元.
        assertTrue(texts(wdetail).containsAll(listOf("50", "转账方式：提现到银行卡", "提现卡号：************2222", "人民币金额：50.0元")))
        // rebuilt from saved state, the dialog closes instead of failing the restore
        val rebuilt = recreate(withdraws)
        // Waits until the rebuilt activity holds no withdraw detail dialog.
        waitFor("restored dialog closed") { Unit.takeIf { rebuilt.supportFragmentManager.fragments.none { it is WithdrawRecordDetailDialogFragment } } }
    }

    @Test
    fun flowReviewShowsEachDepositsTurnover() {
        val main = loginAs(user)
        server.deposit(user, 300.0)
        withdrawPage(main.moneyTab()).requireView().findViewById<View>(R.id.tvWithdrawFlowReview).performClick()
        val flow = follow(FlowReviewActivity::class.java)
        // A 300 deposit is listed with its turnover still 未完成.
        waitFor("flow rows") { texts(flow.findViewById(R.id.rvFlowDetail)).takeIf { it.containsAll(listOf("300.00", "未完成")) } }
    }

    @Test
    fun withdrawAccountsListedDeletedAndAdded() {
        val main = loginAs(user)
        server.bindAccount(user, 2, "6222000011113333", "张三", "中国银行")
        val v = withdrawPage(main.moneyTab()).requireView()
        // The one bound card, ending 3333, is the default account.
        waitFor("account") { v.findViewById<TextView>(R.id.tvWithdrawAccount).text.toString().takeIf { it.endsWith("(3333)") } }
        waitFor("limits") { v.findViewById<TextView>(R.id.tvWithdrawTips).text.toString().takeIf { "10-50000" in it } }
        // Selects a withdraw way first, so the manage screen opens for that way's accounts.
        fun manage(modeButton: Int): WithdrawAccountManageActivity {
            v.findViewById<View>(modeButton).performClick()
            v.findViewById<View>(R.id.tvWithdrawAccountManage).performClick()
            return follow(WithdrawAccountManageActivity::class.java)
        }
        val bank = manage(R.id.rtvModeBank)
        val rv = bank.findViewById<RecyclerView>(R.id.rvAccounts)
        waitFor("bank card row") { texts(rv).takeIf { "3333" in it } }
        rv.getChildAt(0).findViewById<View>(R.id.tvDelete).performClick()
        bank.dialog<DeleteAccountDialogFragment>().findViewById<View>(R.id.tvConfirm).performClick()
        // With its only card deleted, the list shows 暂无银行卡.
        waitFor("deleted") { texts(rv).takeIf { "暂无银行卡" in it } }

        // a bank card, its bank picked from the list
        bank.findViewById<View>(R.id.clAdd).performClick()
        val add = follow(AddBankCardActivity::class.java)
        add.findViewById<View>(R.id.rtvSelectBank).performClick()
        val banks = add.dialog<SelectBankOrPackageDialogFragment>()
        clickRow(banks.findViewById(R.id.rvBanks), "招商银行")
        add.findViewById<TextView>(R.id.retRealName).text = "张三"
        add.findViewById<TextView>(R.id.retCardNumber).text = "6225880011114444"
        add.findViewById<TextView>(R.id.retCardNetWork).text = "深圳分行"
        add.findViewById<View>(R.id.rtvAdd).performClick()
        waitFor("card bound") { add.isFinishing.takeIf { it } }
        // The new card must appear in the manage list that is still open, with its bank.
        waitFor("card listed") { texts(rv).takeIf { "4444" in it && "招商银行" in it } }

        // Alipay and WeChat accounts
        for ((button, cls) in listOf(R.id.rtvModeZfb to AddZFBAccountActivity::class.java, R.id.rtvModeWx to AddWXAccountActivity::class.java)) {
            val screen = manage(button)
            screen.findViewById<View>(R.id.clAdd).performClick()
            val a = follow(cls)
            // Using the button id in the address makes the Alipay and WeChat accounts differ.
            a.findViewById<TextView>(R.id.retAccount).text = "acc$button@mail.cn"
            a.findViewById<View>(R.id.rtvAdd).performClick()
            waitFor("bound") { a.isFinishing.takeIf { it } }
            // Any row text ending in .cn counts as the new account being listed.
            waitFor("listed") { texts(screen.findViewById(R.id.rvAccounts)).takeIf { it.any { t -> t.endsWith(".cn") } } }
        }

        // a crypto wallet, its address read by the scanner
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val wallets = manage(R.id.rtvModeXnb)
        wallets.findViewById<View>(R.id.clAdd).performClick()
        val xnb = follow(AddXNBAccountActivity::class.java)
        xnb.findViewById<View>(R.id.rtvPackage).performClick()
        clickRow(xnb.dialog<SelectBankOrPackageDialogFragment>().findViewById(R.id.rvBanks), "USDT-TRC20")
        xnb.findViewById<View>(R.id.ivScan).performClick()
        // The scanner is started for a result. Robolectric records the request instead of running
        // it.
        val scanIntent = waitFor("scan") { shadowOf(xnb).nextStartedActivityForResult }
        // The scanner is launched by hand with the recorded intent.
        val scan = launch(ScanActivity::class.java, scanIntent.intent)
        // Delivers a decoded QR result directly to the scanner's callback instead of going through
        // the camera.
        scanCallback(scan.findViewById<DecoratedBarcodeView>(R.id.dbv).barcodeView)
            .barcodeResult(BarcodeResult(Result("TXyWalletAddr0001", null, null, BarcodeFormat.QR_CODE), null))
        // The scanner answers with result code 100.
        assertEquals(100, shadowOf(scan).resultCode)
        // Hands the scanner's result back to the add screen, as the system would after the scanner
        // finishes.
        shadowOf(xnb).receiveResult(scanIntent.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertEquals("TXyWalletAddr0001", xnb.findViewById<TextView>(R.id.retAccount).text.toString())
        xnb.findViewById<View>(R.id.rtvAdd).performClick()
        // The wallet row shows the address's last four, 0001.
        waitFor("wallet listed") { texts(wallets.findViewById(R.id.rvAccounts)).takeIf { "0001" in it } }
    }

    // ---- rules the jobs rest on ----

    @Test
    fun withdrawalOverTheBalanceIsRefusedWithTheServersReason() {
        val main = loginAs(user)
        server.deposit(user, 100.0)
        server.bindAccount(user, 2, "6222000011111111", "张三", "中国银行")
        val v = withdrawPage(main.moneyTab()).requireView()
        // Both the balance and the account ending 1111 must be shown before the withdrawal is
        // tried.
        waitFor("shown balance") { texts(v).takeIf { "可提现余额：100.00" in it && it.any { t -> t.endsWith("(1111)") } } }
        // A game spends the balance meanwhile: the screen still shows 100, the server refuses.
        server.recordBet(user, "1", 90.0, -90.0)
        v.findViewById<TextView>(R.id.retWithdrawMoney).text = "50"
        v.findViewById<View>(R.id.rtvWithdraw).performClick()
        // The refusal text 余额不足 comes from the server and appears somewhere in the activity's
        // content.
        waitFor("server's reason") { texts(main.findViewById(android.R.id.content)).takeIf { "余额不足" in it } }
        // Nothing was withdrawn, so the balance stays at 10.
        assertEquals(10.0, server.balance(user), 1e-9)
    }

    @Test
    fun bankCardFormChecksEachFieldAndTheServerRefusesACardBoundTwice() {
        val v = withdrawPage(loginAs(user).moneyTab()).requireView()
        waitFor("limits") { v.findViewById<TextView>(R.id.tvWithdrawTips).text.toString().takeIf { "10-50000" in it } }
        v.findViewById<View>(R.id.tvWithdrawAccountManage).performClick()
        val manage = follow(WithdrawAccountManageActivity::class.java)
        // Clearing tips first stops an earlier tip from matching. Each submit must then bring up
        // its own tip.
        fun submitShows(add: MyBaseActivity, tip: String) {
            add.removeTips()
            add.findViewById<View>(R.id.rtvAdd).performClick()
            waitFor(tip) { texts(add.findViewById(android.R.id.content)).takeIf { tip in it } }
        }
        // The first round binds the card. The second round repeats the same card and must be
        // refused.
        for (round in 1..2) {
            manage.findViewById<View>(R.id.clAdd).performClick()
            val add = follow(AddBankCardActivity::class.java)
            // Only the first round tests the empty name, because in the second round the name is
            // already filled.
            if (round == 1) {
                submitShows(add, "请输入持卡人姓名")
                add.findViewById<TextView>(R.id.retRealName).text = "张三"
            }
            submitShows(add, "请选择银行卡")
            // The bank is set by writing the field's text directly, not by picking it in the
            // dialog.
            add.findViewById<TextView>(R.id.rtvSelectBank).text = "中国银行"
            submitShows(add, "请输入银行卡号")
            add.findViewById<TextView>(R.id.retCardNumber).text = "6222000011113333"
            submitShows(add, "请填写银行卡所属开户网点")
            add.findViewById<TextView>(R.id.retCardNetWork).text = "深圳分行"
            if (round == 1) {
                add.findViewById<View>(R.id.rtvAdd).performClick()
                waitFor("bound") { add.isFinishing.takeIf { it } }
            } else {
                // the second time the name is known (shown masked) and the card is refused
                assertEquals("张*", add.findViewById<TextView>(R.id.retRealName).text.toString())
                // The refusal 该账户已绑定 comes only after every field has passed the form checks.
                submitShows(add, "该账户已绑定")
            }
        }
    }

    // ---- helpers ----

    private fun MainActivity.moneyTab(): RechargeAndWithdrawFragment {
        // Waits for the money tab fragment to be resumed, not just added, so it is the shown page.
        findViewById<View>(R.id.ivCharge).performClick()
        return waitFor("money tab") {
            supportFragmentManager.fragments.filterIsInstance<RechargeAndWithdrawFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
    }

    /**
     * Taps the withdraw switch, then waits for the resumed WithdrawFragment among the tab's
     * children.
     */
    private fun withdrawPage(tab: RechargeAndWithdrawFragment): WithdrawFragment {
        tab.requireView().findViewById<View>(R.id.tvWithdraw).performClick()
        return tab.page()
    }

    /**
     * ViewPager2's FragmentStateAdapter keeps neighbouring pages created but not resumed, so
     * isResumed picks the shown page of type F.
     */
    private inline fun <reified F : Fragment> Fragment.page(): F = waitFor("page ${F::class.java.simpleName}") {
        childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.takeIf { it.isResumed }
    }

    /**
     * Picks the fund list whose dayType argument equals i (0 for today, 1 for yesterday in these
     * tests), and only once it is resumed.
     */
    private fun FundDetailsActivity.listPage(i: Int) = waitFor("list page $i") {
        supportFragmentManager.fragments.filterIsInstance<FundDetailsActivity.FundDetailsListFragment>()
            .firstOrNull { it.arguments?.getInt("dayType") == i && it.isResumed }
    }

    private inline fun <reified D : Fragment> androidx.fragment.app.FragmentActivity.dialog(): View =
        waitFor("dialog ${D::class.java.simpleName}") { supportFragmentManager.fragments.filterIsInstance<D>().firstOrNull()?.view }

    private fun Fragment.rows() = requireView().findViewById<RecyclerView>(R.id.rv)

    /**
     * Matches the prompt by its tag, and only once its texts name the given order.
     */
    private fun prompt(fm: FragmentManager, order: String): View = waitFor("unfinished order prompt") {
        fm.findFragmentByTag("UnCompleteRechargeOrderDialog")?.view
            ?.takeIf { v -> texts(v).any { order in it } }
    }

    /**
     * nextStartedActivity removes one intent from Robolectric's queue on each try. An intent for
     * another class is dropped, and the wait goes on to the next one.
     */
    private fun opened(cls: Class<out Activity>): Intent = waitFor("start of ${cls.simpleName}") {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == cls.name }
    }

    /** Taps the row of [rv] that shows [text]. */
    private fun clickRow(rv: RecyclerView, text: String) {
        // Only attached children are searched, so the row must be laid out on screen. The first
        // row whose texts contain the text is tapped.
        val row = waitFor("row $text") { (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).any { t -> text in t } } }
        row.performClick()
    }

    /** A user's pull-up on a list (SmartRefreshLayout's load-more). */
    private fun pullUp(srl: View) {
        // All events share one time stamp and x = 100. The finger goes down at 0.9 of the height,
        // moves through 0.8 up to 0.1, and lifts at 0.1, an upward drag of 80% of the view.
        val t = android.os.SystemClock.uptimeMillis()
        fun ev(action: Int, y: Float) = android.view.MotionEvent.obtain(t, t, action, 100f, y, 0)
        val h = srl.height.toFloat()
        srl.dispatchTouchEvent(ev(android.view.MotionEvent.ACTION_DOWN, h * 0.9f))
        for (k in 8 downTo 1) srl.dispatchTouchEvent(ev(android.view.MotionEvent.ACTION_MOVE, h * k / 10f))
        srl.dispatchTouchEvent(ev(android.view.MotionEvent.ACTION_UP, h * 0.1f))
    }

    /** The decode callback the scanner handed to its BarcodeView. */
    private fun scanCallback(view: BarcodeView): BarcodeCallback =
        BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
}

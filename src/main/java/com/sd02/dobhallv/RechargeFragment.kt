/*
 * Drives the recharge page. It loads two kinds of recharge ways, merges them into one selectable
 * grid, and places an order through one of two Api calls chosen by the way's payType. onResume
 * requests both way lists and the merchant order list. Each reply reaches processMessageEvent,
 * which rebuilds the grid (keeping the current pick when it still exists), updates the coin rate
 * or balance, or opens the pay page. An order reply that reports an unfinished earlier order shows
 * UnCompleteRechargeOrderDialog instead, and a confirmed cancel there sends the stored pendingWay
 * and pendingMoney again. curWay, coinRate and the pending fields are the state shared between
 * clicks and replies.
 */
package com.sd02.dobhallv

import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.adapter.VipRechargeOrWithdrawOrderHolder
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.AccountInfoInfoEvent
import com.sd02.dobhallv.models.CancelDeliverBankMerchantOrderEvent
import com.sd02.dobhallv.models.CoinRateEvent
import com.sd02.dobhallv.models.ContinueBankMerchantOrderEvent
import com.sd02.dobhallv.models.DeliverBankMerchantPayRecordEvent
import com.sd02.dobhallv.models.GetRechargeWayListEvent
import com.sd02.dobhallv.models.OrderModel
import com.sd02.dobhallv.models.RechargeBankMerchantOrderBean
import com.sd02.dobhallv.models.RechargeBankMerchantOrderEvent
import com.sd02.dobhallv.models.UserPaymentListEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.UnCompleteRechargeOrderDialog
import kotlinx.android.synthetic.main.fm_recharge.*
import java.text.DecimalFormat

/**
 * Recharge page (page 0 of RechargeAndWithdrawFragment): the recharge ways, the amount, the coin
 * rate of a crypto way, the order through the bank merchant (with the prompt for an order left
 * unfinished) and the list of merchant orders. The order's pay page opens in WebViewActivity.
 */
class RechargeFragment : MyBaseFragment() {

    /**
     * One recharge way. Merchant ways (recharge_way_list rows: projectCategory, name) order with
     * recharge_bank_merchant_order_new; payment ways (get_user_payment_list_sort_new_icon rows:
     * payType, name, ...) order with recharge_bank_merchant_order_v2.
     */
    data class RechargeWayData(
        val name: String,
        val projectCategory: Int,
        val payType: String?,
        var select: Boolean = false
    ) : HolderData {
        /**
         * True when the name or payType contains "USDT" in any letter case, so "usdt-trc20"
         * counts. Only such ways request and show a coin rate.
         */
        val isCoin: Boolean
            get() = name.contains(COIN, true) || payType?.contains(COIN, true) == true
    }

    private lateinit var wayAdapter: BaseAdapter
    private lateinit var orderAdapter: BaseAdapter

    /**
     * Each list is refilled wholesale by its own reply and merged by showWays, with merchant ways
     * first.
     */
    private val merchantWays = ArrayList<RechargeWayData>()
    private val paymentWays = ArrayList<RechargeWayData>()
    /**
     * After each rebuild, showWays points this at an element of the adapter's current list.
     */
    private var curWay: RechargeWayData? = null
    /**
     * CNY per coin from the last matching CoinRateEvent. 0 means unknown and hides the rate line.
     */
    private var coinRate = 0.0

    /** The order sent last, sent again after its unfinished predecessor is cancelled. */
    private var pendingMoney = 0.0
    private var pendingWay: RechargeWayData? = null

    /**
     * Two decimals, so 7.2 becomes "7.20".
     */
    private val dcf = DecimalFormat("#0.00")

    override fun getLayoutId(): Int = R.layout.fm_recharge

    override fun useEventBus(): Boolean = true

    override fun initView() {
        rvRechargeWays.layoutManager = GridLayoutManager(mContext, 3)
        wayAdapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(RechargeWayHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = RechargeWayHolder::class.java
            }
            setOnItemClickListener { _, _, position ->
                val way = getItem(position) as? RechargeWayData ?: return@setOnItemClickListener
                selectWay(way)
            }
        }
        rvRechargeWays.adapter = wayAdapter

        rvRechargeOrders.layoutManager = LinearLayoutManager(mContext)
        orderAdapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(VipRechargeOrWithdrawOrderHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = VipRechargeOrWithdrawOrderHolder::class.java
            }
            // Only the rtvOrderGoOn button in an order row reacts, and a row without an order
            // number does nothing.
            addChildClickViewIds(R.id.rtvOrderGoOn)
            setOnItemChildClickListener { _, _, position ->
                val order = getItem(position) as? OrderModel ?: return@setOnItemChildClickListener
                val orderNo = order.orderNum ?: return@setOnItemChildClickListener
                showActionLoading()
                // Uses the selected way's projectCategory (0 when none is selected) together with
                // ORDER_TYPE.
                Api.continueBankMerchantOrder(
                    orderNo, ORDER_SOURCE, curWay?.projectCategory ?: 0, phone, ORDER_TYPE
                )
            }
        }
        rvRechargeOrders.adapter = orderAdapter
        // The rate line starts with setGone(false) and is switched afterwards only by
        // showCoinRate.
        tvRechargeCoinRate.setGone(false)
    }

    override fun initListener() {
        tvRechargeRecords.delayClick {
            go2Next(RechargeRecordsActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(null))
        }
        retRechargeMoney.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // Recomputes the coin amount on every edit of the amount.
                showCoinRate()
            }
        })
        rtvRecharge.delayClick {
            val way = curWay
            if (way == null) {
                showTips("请选择充值方式")
                return@delayClick
            }
            // Empty or non-numeric text gives null, so "", "abc" and "0" all stop at the same tip.
            val money = retRechargeMoney.text?.toString()?.trim()?.toDoubleOrNull()
            if (money == null || money <= 0) {
                showTips("请输入充值金额")
                return@delayClick
            }
            order(way, money)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Resumed only while this page of the recharge tab is shown (the tab needs a login).
        if (isLogin()) {
            // The cached bag_money shows at once, and an AccountInfoInfoEvent may replace it
            // later.
            showBalance(Constants.curUserInfo?.bag_money)
            // Each of the two way replies rebuilds the grid through showWays, so the grid may be
            // built twice per resume.
            Api.rechargeWayList()
            Api.getUserPaymentListSortNewIcon()
            Api.deliverBankMerchantPayRecord()
        }
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }

    /**
     * Empty when no phone is cached. It is sent with every order call.
     */
    private val phone: String
        get() = Constants.curUserInfo?.telephone ?: ""

    private fun order(way: RechargeWayData, money: Double) {
        // Stored so that a confirmed cancel of an older order can send this same order again.
        pendingMoney = money
        pendingWay = way
        showActionLoading()
        // Merchant ways are built with a null payType and payment ways always have one, and that
        // difference chooses the endpoint.
        if (way.payType == null) {
            Api.rechargeBankMerchantOrderNew(money, phone, ORDER_SOURCE, way.projectCategory)
        } else {
            Api.rechargeBankMerchantOrderV2(money, phone, ORDER_SOURCE, way.projectCategory, way.payType)
        }
    }

    private fun selectWay(way: RechargeWayData) {
        // Compared by identity, so only this instance is marked even if another entry has the same
        // name.
        wayAdapter.data.forEach { (it as RechargeWayData).select = it === way }
        way.select = true
        wayAdapter.notifyDataSetChanged()
        curWay = way
        // Drops the previous way's rate, so the line stays hidden until the new way's rate
        // arrives; non-coin ways never request one.
        coinRate = 0.0
        showCoinRate()
        if (way.isCoin) Api.getCoinRate(COIN)
    }

    private fun showWays() {
        val list = ArrayList<RechargeWayData>().apply {
            addAll(merchantWays)
            addAll(paymentWays)
        }
        // Each reply builds new objects, so the pick is found again by name and payType. If "USDT"
        // was chosen and the list reloads, the new "USDT" entry is selected, keeping coinRate and
        // sending no new rate request.
        val keep = list.firstOrNull { it.name == curWay?.name && it.payType == curWay?.payType }
        list.forEach { it.select = false }
        wayAdapter.setList(list)
        if (keep != null) {
            keep.select = true
            curWay = keep
            wayAdapter.notifyDataSetChanged()
        } else {
            // With no match, the first way is selected, which resets coinRate and may request a
            // rate. An empty list leaves curWay as it was.
            list.firstOrNull()?.let { selectWay(it) }
        }
    }

    private fun showCoinRate() {
        val way = curWay
        if (way == null || !way.isCoin || coinRate <= 0) {
            tvRechargeCoinRate.setGone(false)
            return
        }
        val money = retRechargeMoney.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
        tvRechargeCoinRate.setGone(true)
        // With rate 7.2 and amount 720, this shows "1 USDT ≈ 7.20 CNY，约 100.00 USDT". An empty
        // amount counts as 0.
        tvRechargeCoinRate.text =
            "汇率：1 $COIN ≈ ${dcf.format(coinRate)} CNY，约 ${dcf.format(money / coinRate)} $COIN"
    }

    private fun showBalance(money: Double?) {
        // A null balance shows as 0.00.
        tvRechargeBalance.text = "余额：${dcf.format(money ?: 0.0)}"
    }

    /**
     * An unfinished order first asks whether to go on with it; otherwise the pay page opens.
     */
    private fun onOrder(bean: RechargeBankMerchantOrderBean?) {
        val last = bean?.lastOrderInfo
        // A non-empty lastOrderInfo is handled as an unfinished earlier order, and only its first
        // entry is parsed.
        if (!last.isNullOrEmpty()) {
            // "1|A7": the order type before the bar, the order number after it.
            val info = last.safeGet(0) ?: ""
            // Without a bar, substringBefore gives "", so the type falls back to ORDER_TYPE, and
            // substringAfter returns the whole string as the order number. "2|B9" gives type 2 and
            // order "B9".
            val type = info.substringBefore("|", "").toIntOrNull() ?: ORDER_TYPE
            val orderNo = info.substringAfter("|")
            UnCompleteRechargeOrderDialog(last) { choice ->
                showActionLoading()
                // Choice 0 goes on with the old order under the pending way's projectCategory, and
                // any other choice cancels it.
                if (choice == 0) {
                    Api.continueBankMerchantOrder(
                        orderNo, ORDER_SOURCE, pendingWay?.projectCategory ?: 0, phone, type
                    )
                } else {
                    // The new order goes out again once the old one is cancelled.
                    Api.cancelDeliverBankMerchantOrder(orderNo)
                }
            }.show(childFragmentManager, "UnCompleteRechargeOrderDialog")
            return
        }
        // A null or blank para opens nothing, but the order list is refreshed either way.
        openPayPage(bean?.para)
        Api.deliverBankMerchantPayRecord()
    }

    private fun openPayPage(url: String?) {
        if (url.isNullOrBlank()) return
        go2Next(
            WebViewActivity::class.java,
            ActivityFlag.CAN_BACK.setBundle_2(bundleOf("url" to url, "title" to "充值"))
        )
    }

    /**
     * Columns 0 to 4 of each row become the OrderModel strings, and complete records which list
     * the row came from. A null row list gives an empty list.
     */
    private fun toOrders(rows: List<List<Any?>>?, complete: Boolean) = rows?.map {
        OrderModel(
            it.safeGet(0)?.toString(),
            it.safeGet(1)?.toString(),
            it.safeGet(2)?.toString(),
            it.safeGet(3)?.toString(),
            it.safeGet(4)?.toString(),
            complete
        )
    } ?: emptyList()

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is GetRechargeWayListEvent -> {
                // Column 0 is the projectCategory as text and column 1 is the name. A row without
                // a name uses column 0 as its name, and a non-numeric category becomes 0.
                merchantWays.clear()
                event.bean.body?.info?.forEach {
                    merchantWays.add(
                        RechargeWayData(
                            it.safeGet(1) ?: it.safeGet(0) ?: "",
                            it.safeGet(0)?.toIntOrNull() ?: 0,
                            null
                        )
                    )
                }
                showWays()
            }
            is UserPaymentListEvent -> {
                paymentWays.clear()
                event.bean.body?.forEach {
                    // Rows without a first column are skipped. The name falls back to payType, and
                    // projectCategory is always 0.
                    val payType = it.safeGet(0)?.toString() ?: return@forEach
                    paymentWays.add(
                        RechargeWayData(it.safeGet(1)?.toString() ?: payType, 0, payType)
                    )
                }
                showWays()
            }
            is CoinRateEvent -> {
                val bean = event.bean.body ?: return
                // Only a USDT rate is kept. showCoinRate still hides it if the current way is no
                // longer a coin way.
                if (bean.coin.equals(COIN, true)) {
                    coinRate = bean.rPrice
                    showCoinRate()
                }
            }
            is RechargeBankMerchantOrderEvent -> {
                // Order replies end the loading indicator here; list replies do not.
                hideActionLoading()
                onOrder(event.bean.body)
            }
            is ContinueBankMerchantOrderEvent -> {
                hideActionLoading()
                openPayPage(event.bean.body?.para)
                Api.deliverBankMerchantPayRecord()
            }
            is CancelDeliverBankMerchantOrderEvent -> {
                // Sends the stored order again; with no pending way or a zero amount, nothing is
                // sent. The new reply goes back through onOrder.
                val way = pendingWay ?: return
                if (pendingMoney > 0) order(way, pendingMoney)
            }
            is DeliverBankMerchantPayRecordEvent -> {
                val body = event.bean.body
                // Unfinished orders from pay_order come first, marked not complete, followed by
                // the finished ones from pay_record.
                val orders = toOrders(body?.pay_order, false) + toOrders(body?.pay_record, true)
                orderAdapter.setList(orders)
                // The title's flag follows whether any order exists.
                tvRechargeOrdersTitle.setGone(orders.isNotEmpty())
            }
            is AccountInfoInfoEvent -> {
                event.accountInfoBean.body?.let { showBalance(it.bag_money) }
            }
        }
    }

    class RechargeWayHolder(viewGroup: ViewGroup) :
        BaseHolder<RechargeWayData>(viewGroup, R.layout.item_recharge_way) {
        override fun convert(data: RechargeWayData) {
            itemView.findViewById<RadiusTextView>(R.id.rtvRechargeWay).apply {
                text = data.name
                // The selected way takes the first colour for both text and stroke, and the others
                // take the second.
                setTextColor((if (data.select) "#AC8F43" else "#333333").toColorInt())
                delegate.setStrokeColor((if (data.select) "#AC8F43" else "#DDDDDD").toColorInt())
            }
        }
    }

    companion object {
        /**
         * Sent as the order source with every order and continue call.
         */
        const val ORDER_SOURCE = "android"

        /** The order type of a recharge (a withdrawal is 2). */
        const val ORDER_TYPE = 1

        /**
         * The coin-way test, the rate request and the rate check all use this code.
         */
        const val COIN = "USDT"
    }
}

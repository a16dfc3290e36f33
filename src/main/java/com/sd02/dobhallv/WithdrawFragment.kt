/*
 * Drives the withdraw page. The user picks an account kind (mode 0, 1, 2 or 4), a bound account of
 * that kind and an amount, then asks for a normal or a VIP withdrawal; the same page moves money
 * between the bag balance and the safe box and changes its password. Each onResume, while logged
 * in, sends five Api loads whose answers arrive in processMessageEvent, which stores bankListBean
 * and bindAccountListBean and redraws the limits, the account and the balances. Click handlers
 * validate locally, show the loading and send their requests; the handlers of the answering events
 * hide it. curAccount is dropped on a mode change and re-resolved by showAccount.
 */
package com.sd02.dobhallv

import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.sd02.common.adapter.BaseAdapter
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
import com.sd02.dobhallv.models.AccountBean
import com.sd02.dobhallv.models.AccountInfoInfoEvent
import com.sd02.dobhallv.models.AgainBankMerchantOrderEvent
import com.sd02.dobhallv.models.BankListBean
import com.sd02.dobhallv.models.BankListEvent
import com.sd02.dobhallv.models.BindAccountListBean
import com.sd02.dobhallv.models.BindAccountListEvent
import com.sd02.dobhallv.models.ChangeBankPwdEvent
import com.sd02.dobhallv.models.OrderModel
import com.sd02.dobhallv.models.TransferEvent
import com.sd02.dobhallv.models.UserInfoBean
import com.sd02.dobhallv.models.UserWithdrawLimitEvent
import com.sd02.dobhallv.models.VipWithdrawEvent
import com.sd02.dobhallv.models.VipWithdrawRecordEvent
import com.sd02.dobhallv.models.WithdrawEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.SelectWithdrawAccountDialogFragment
import kotlinx.android.synthetic.main.fm_withdraw.*
import java.text.DecimalFormat

/**
 * Withdraw page (page 1 of RechargeAndWithdrawFragment): the kind of account (bank card, Alipay,
 * crypto wallet, WeChat), the bound account to pay to, the amount within the limits, the
 * withdrawal (or the VIP merchant withdrawal and its orders), the safe box transfer and its
 * password, and the links to the records, the turnover check and the account management.
 */
class WithdrawFragment : MyBaseFragment() {

    /** 0 bank card, 1 Alipay, 2 crypto wallet, 4 WeChat: the modes of the account screens. */
    private var mode = 0
    /**
     * Holds the limits and fee rates. It is null until BankListEvent, so until then showLimits
     * draws nothing and the min/max checks are skipped.
     */
    private var bankListBean: BankListBean? = null
    /**
     * Holds the accounts grouped by type, plus bind_list of type ids and names. It is null until
     * BindAccountListEvent, so accounts() is empty and the account row opens the manage screen.
     */
    private var bindAccountListBean: BindAccountListBean? = null
    /**
     * The chosen account, matched everywhere by bind_account only.
     */
    private var curAccount: AccountBean? = null

    /**
     * Lists the VIP withdrawal orders, pending ones first and finished ones after.
     */
    private lateinit var orderAdapter: BaseAdapter
    /**
     * Formats with two decimals and no grouping, e.g. 0.5 gives "0.50" and 1234.567 gives
     * "1234.57".
     */
    private val dcf = DecimalFormat("#0.00")

    override fun getLayoutId(): Int = R.layout.fm_withdraw

    override fun useEventBus(): Boolean = true

    override fun initView() {
        rvVipWithdrawOrders.layoutManager = LinearLayoutManager(mContext)
        orderAdapter = BaseAdapter(this).apply {
            // Maps the item type key (hashCode of the class name that ReflectUtils returns) to the
            // order holder; if no class is returned, no mapping is added.
            ReflectUtils.getTypeClass(VipRechargeOrWithdrawOrderHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = VipRechargeOrWithdrawOrderHolder::class.java
            }
            // Only the rtvOrderGoOn button in a row reacts. It reopens that order by its number,
            // and the answer is AgainBankMerchantOrderEvent.
            addChildClickViewIds(R.id.rtvOrderGoOn)
            setOnItemChildClickListener { _, _, position ->
                val order = getItem(position) as? OrderModel ?: return@setOnItemChildClickListener
                val orderNo = order.orderNum ?: return@setOnItemChildClickListener
                showActionLoading()
                Api.againBankMerchantOrder(orderNo, RechargeFragment.ORDER_SOURCE, ORDER_TYPE)
            }
        }
        rvVipWithdrawOrders.adapter = orderAdapter
        // Colours the buttons for the starting mode 0.
        setModeUI()
    }

    override fun initListener() {
        rtvModeBank.delayClick { changeMode(0) }
        rtvModeZfb.delayClick { changeMode(1) }
        rtvModeXnb.delayClick { changeMode(2) }
        rtvModeWx.delayClick { changeMode(4) }

        llWithdrawAccount.delayClick {
            // With no bound account of this mode, the manage screen opens instead of the picker.
            val list = accounts()
            if (list.isEmpty()) {
                toManage()
                return@delayClick
            }
            list.forEach { it.select = it.bind_account == curAccount?.bind_account }
            // Only the crypto mode passes the list's url. Picking an account stores it and redraws
            // the row; the second callback opens account management.
            SelectWithdrawAccountDialogFragment(
                mode,
                if (mode == 2) bindAccountListBean?.url else null,
                list,
                { account ->
                    curAccount = account
                    showAccount()
                },
                { toManage() }
            ).show(childFragmentManager, "SelectWithdrawAccountDialogFragment")
        }
        tvWithdrawAccountManage.delayClick { toManage() }
        tvWithdrawAll.delayClick {
            // Fills in the whole bag balance, e.g. 12.5 becomes "12.50", or "0.00" when the user
            // info is missing.
            retWithdrawMoney.setText(dcf.format(Constants.curUserInfo?.bag_money ?: 0.0))
        }
        tvWithdrawRecords.delayClick {
            go2Next(WithdrawRecordsActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(null))
        }
        tvWithdrawFlowReview.delayClick {
            go2Next(FlowReviewActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(null))
        }

        rtvWithdraw.delayClick {
            // Checks run in this order: the amount, a chosen account with a bind_account, the
            // minimum and maximum, and then the exchange type.
            val money = checkMoney() ?: return@delayClick
            val account = curAccount
            val bindAccount = account?.bind_account
            if (account == null || bindAccount == null) {
                showTips("请选择提现账户")
                return@delayClick
            }
            // Mode 0 uses the card limits, and every other mode uses the zfb limits. A null limit,
            // or one of 0 or less, is not checked: with min 100 and max 0, 50 is refused and
            // 100000 passes.
            val min = if (mode == 0) bankListBean?.min_bank_money else bankListBean?.min_zfb_money
            val max = if (mode == 0) bankListBean?.max_card_money else bankListBean?.max_zfb_money
            if (min != null && min > 0 && money < min) {
                showTips("单笔最低提现${min}元")
                return@delayClick
            }
            if (max != null && max > 0 && money > max) {
                showTips("单笔最高提现${max}元")
                return@delayClick
            }
            // Uses the account's bind_type, else the id that bind_list gives for the mode's name.
            // In mode 2 the name is empty, so only a row with an empty name would match. With
            // neither, the click does nothing and shows no tip.
            val exchangeType = account.bind_type ?: typeIdOf(modeName()) ?: return@delayClick
            showActionLoading()
            Api.treasureToZfbFareMultBag(bindAccount, exchangeType, money)
        }
        rtvVipWithdraw.delayClick {
            // The VIP withdrawal skips the account and limit checks. It needs only the amount and
            // a user id, and its answer is VipWithdrawEvent.
            val money = checkMoney() ?: return@delayClick
            val uid = Constants.curUserInfo?.userid ?: return@delayClick
            showActionLoading()
            Api.checkDeliverBankMerchantOrderBag(money, uid.toString(), RechargeFragment.ORDER_SOURCE)
        }

        rtvBag2Bank.delayClick {
            // Putting money into the safe box needs no password, only a positive amount.
            val amount = transferAmount() ?: return@delayClick
            showActionLoading()
            Api.bag2bank(amount)
        }
        rtvBank2Bag.delayClick {
            val amount = transferAmount() ?: return@delayClick
            val pwd = retBankPwd.text?.toString()?.trim() ?: ""
            if (pwd.isEmpty()) {
                showTips("请输入保险箱密码")
                return@delayClick
            }
            showActionLoading()
            // Taking money out of the safe box needs its password: log in to it first.
            Api.bankLogin(Constants.deviceId ?: "", pwd)
            Api.bank2bag(amount)
        }
        rtvChangeBankPwd.delayClick {
            // The safe box password field serves as the old password here. Both values are
            // trimmed, and there is no repeat check.
            val old = retBankPwd.text?.toString()?.trim() ?: ""
            val new = retNewBankPwd.text?.toString()?.trim() ?: ""
            if (old.isEmpty() || new.isEmpty()) {
                showTips("请输入原密码和新密码")
                return@delayClick
            }
            showActionLoading()
            Api.changeBankPassword(old, new)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Resumed only while this page of the recharge tab is shown (the tab needs a login).
        if (isLogin()) {
            // Shows the cached balances at once; the account info load below redraws them.
            showUserInfo(Constants.curUserInfo)
            Api.getBanks()
            Api.getBindAccountList()
            Api.getUserWithdrawLimit()
            // Its answer is VipWithdrawRecordEvent, which fills the order list.
            Api.deliverBankMerchantWithdrawalRecord()
            Api.getAccountInfo()
        }
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }

    private fun changeMode(mode: Int) {
        // Clicking the active mode again keeps the chosen account.
        if (this.mode == mode) return
        this.mode = mode
        // Accounts belong to one mode, so showAccount then takes the first account of the new
        // mode, if any.
        curAccount = null
        setModeUI()
        showAccount()
    }

    private fun setModeUI() {
        // The active mode gets white text on gold; the others get gold text on white.
        listOf(0 to rtvModeBank, 1 to rtvModeZfb, 2 to rtvModeXnb, 4 to rtvModeWx).forEach { (m, tv) ->
            tv.setTextColor((if (m == mode) "#FFFFFF" else "#AC8F43").toColorInt())
            tv.delegate.setBackgroundColor((if (m == mode) "#AC8F43" else "#FFFFFF").toColorInt())
        }
        showLimits()
    }

    /**
     * Mode 2 has no name, so accounts() reads the crypto list directly instead of looking up a
     * type id.
     */
    private fun modeName() = when (mode) {
        0 -> "银行卡"
        1 -> "支付宝"
        4 -> "微信"
        else -> ""
    }

    /** The id of a bind type; a bind_list row holds the id and the name. */
    private fun typeIdOf(name: String): Int? =
        bindAccountListBean?.bind_list?.firstOrNull { it.safeGet(1)?.toString() == name }
            ?.safeGet(0)?.toString()?.toDoubleOrNull()?.toInt()

    /**
     * The bound accounts of the current mode: each data row holds a type id and that type's
     * accounts; the crypto wallets of every type together.
     */
    private fun accounts(): List<AccountBean> {
        // Before the list loads there are no accounts.
        val bean = bindAccountListBean ?: return emptyList()
        // Each group is a row: index 0 is the type id and index 1 is the list of accounts.
        val groups = if (mode == 2) {
            bean.xnbList
        } else {
            val id = typeIdOf(modeName()) ?: return emptyList()
            // Ids are compared through Double, because Gson reads numbers in untyped lists as
            // Double: 3.0 gives "3.0", which gives 3.
            bean.noXnbList?.filter { it.safeGet(0)?.toString()?.toDoubleOrNull()?.toInt() == id }
        }
        // Accounts arrive untyped, so each is written back to JSON and read as AccountBean. A
        // group whose index 1 is not a list adds nothing.
        val gson = Gson()
        return groups?.flatMap { group ->
            (group.safeGet(1) as? List<*>)?.map { gson.fromJson(gson.toJson(it), AccountBean::class.java) }
                ?: emptyList()
        } ?: emptyList()
    }

    private fun showAccount() {
        val list = accounts()
        // Keeps the current account while it is still listed, else takes the first; the result is
        // null on an empty list.
        val account = list.firstOrNull { it.bind_account == curAccount?.bind_account } ?: list.firstOrNull()
        curAccount = account
        tvWithdrawAccount.text = if (account == null) {
            "请添加提现账户"
        } else {
            // The name is the bank name for cards, the remark for crypto and the owner name
            // otherwise. The account id keeps its last four characters, e.g. "6222001234567890"
            // shows "(7890)"; shorter ids show whole.
            val name = if (mode == 0) account.bank_name else if (mode == 2) account.remark else account.owner_name
            val id = account.bind_account ?: ""
            "${name ?: ""} (${id.substring(maxOf(0, id.length - 4))})"
        }
    }

    private fun showLimits() {
        // Modes other than 0 show the zfb limits, matching the withdraw check.
        val bean = bankListBean ?: return
        tvWithdrawTips.text = if (mode == 0) {
            "单笔限额：${bean.min_bank_money}-${bean.max_card_money}元，手续费${bean.bank_charge_tax_rate}%"
        } else {
            "单笔限额：${bean.min_zfb_money}-${bean.max_zfb_money}元，手续费${bean.zfb_charge_tax_rate}%"
        }
    }

    private fun showUserInfo(info: UserInfoBean?) {
        tvWithdrawBalance.text = "可提现余额：${dcf.format(info?.bag_money ?: 0.0)}"
        tvBankMoney.text = "保险箱余额：${dcf.format(info?.bank_money ?: 0.0)}"
    }

    private fun toManage() {
        go2Next(
            WithdrawAccountManageActivity::class.java,
            ActivityFlag.CAN_BACK.setBundle_2(
                bundleOf(
                    "mode" to mode,
                    "bankListBean" to bankListBean,
                    "bindAccountListBean" to bindAccountListBean
                )
            )
        )
    }

    private fun checkMoney(): Double? {
        // Empty, non-numeric and non-positive input share one tip. An amount above the bag balance
        // is refused, and so is any amount when the user info is missing, since the balance then
        // counts as 0.
        val money = retWithdrawMoney.text?.toString()?.trim()?.toDoubleOrNull()
        if (money == null || money <= 0) {
            showTips("请输入提现金额")
            return null
        }
        if (money > (Constants.curUserInfo?.bag_money ?: 0.0)) {
            showTips("余额不足")
            return null
        }
        return money
    }

    private fun transferAmount(): Double? {
        val amount = retTransferMoney.text?.toString()?.trim()?.toDoubleOrNull()
        if (amount == null || amount <= 0) {
            showTips("请输入金额")
            return null
        }
        return amount
    }

    private fun openPage(url: String?, title: String) {
        // A missing or blank url opens nothing and shows no tip.
        if (url.isNullOrBlank()) return
        go2Next(
            WebViewActivity::class.java,
            ActivityFlag.CAN_BACK.setBundle_2(bundleOf("url" to url, "title" to title))
        )
    }

    /**
     * Maps each row by position, fields 0 to 4 in order; complete marks the finished records. A
     * null list gives an empty list.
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
            is BankListEvent -> {
                // A null body clears the bean, and showLimits then leaves the old tip text.
                bankListBean = event.bean.body
                showLimits()
            }
            is BindAccountListEvent -> {
                bindAccountListBean = event.bean.body
                // A new list may drop the current account, so it is re-resolved.
                showAccount()
            }
            is UserWithdrawLimitEvent -> {
                // A null body leaves the old text.
                val bean = event.bean.body ?: return
                tvWithdrawLimit.text = "还需打码：${bean.withdrawLimit}"
            }
            is AccountInfoInfoEvent -> {
                // The checks below read it; My page, which also stores it, may not be created yet.
                event.accountInfoBean.body?.let { Constants.curUserInfo = it }
                showUserInfo(event.accountInfoBean.body)
            }
            is WithdrawEvent -> {
                hideActionLoading()
                showTips("提现申请已提交")
                retWithdrawMoney.setText("")
                // The account info event that answers this redraws the balances.
                Api.getAccountInfo()
            }
            is VipWithdrawEvent -> {
                hideActionLoading()
                // Opens the returned para as a web page, then reloads the orders so the new one is
                // listed.
                openPage(event.bean.body?.para, "VIP提现")
                Api.deliverBankMerchantWithdrawalRecord()
            }
            is AgainBankMerchantOrderEvent -> {
                hideActionLoading()
                openPage(event.bean.body?.para, "VIP提现")
            }
            is VipWithdrawRecordEvent -> {
                val body = event.bean.body
                // Pending orders (complete false) come first and finished records after.
                val orders = toOrders(body?.withdrawal_order, false) +
                        toOrders(body?.withdrawal_record, true)
                orderAdapter.setList(orders)
                // The title shows only when there are orders.
                tvVipWithdrawOrdersTitle.setGone(orders.isNotEmpty())
            }
            is TransferEvent -> {
                hideActionLoading()
                // Any result other than "ok" is shown as the tip itself.
                if (event.result == "ok") {
                    showTips(if (event.isBagToBank) "存入成功" else "取出成功")
                    retTransferMoney.setText("")
                    Api.getAccountInfo()
                } else {
                    showTips(event.result)
                }
            }
            is ChangeBankPwdEvent -> {
                hideActionLoading()
                showTips("修改成功")
                // Clears both password fields after a change.
                retBankPwd.setText("")
                retNewBankPwd.setText("")
            }
        }
    }

    /**
     * Sent with RechargeFragment.ORDER_SOURCE in againBankMerchantOrder.
     */
    companion object {
        /** The order type of a withdrawal (a recharge is 1). */
        const val ORDER_TYPE = 2
    }
}

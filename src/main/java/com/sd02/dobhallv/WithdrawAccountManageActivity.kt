/*
 * Shows and manages one kind of withdrawal account, chosen by mode: bank cards, Alipay, crypto
 * wallets or WeChat. initView sets the mode-specific texts, the empty view, the row holder and the
 * delete flow. initData either draws a bound-account list passed in at launch or requests one, and
 * it also requests the bank list when none was passed. Network replies arrive as bus events in
 * processMessageEvent, which stores the beans and redraws through setAdapterData.
 * ManageAccountHolder reads mode and url back from the activity to draw each row.
 */
package com.sd02.dobhallv

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.StringUtils
import com.sd02.common.widget.RadiusConstraintLayout
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.findBankBackgroundColor
import com.sd02.dobhallv.base.findBankBg
import com.sd02.dobhallv.base.findBankIcon
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.base.loadUrl
import com.sd02.dobhallv.models.AccountBean
import com.sd02.dobhallv.models.BankListBean
import com.sd02.dobhallv.models.BankListEvent
import com.sd02.dobhallv.models.BindAccountListBean
import com.sd02.dobhallv.models.BindAccountListEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.UnBindAccountEvent
import com.sd02.dobhallv.models.XNBModel
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.DeleteAccountDialogFragment

/**
 * The mode values 0, 1, 2 and 4 set by the caller drive every when branch below. Any other value
 * leaves the titles blank and the list empty.
 */
class WithdrawAccountManageActivity : MyBaseActivity() {
    /**
     * 0: 提现账户-银行卡列表
     * 1: 提现支付宝账号列表
     * 2：提现虚拟币列表
     * 4.提现微信账号列表
     */
    @ArgName
    var mode: Int = 0

    //银行卡列表数据
    @ArgName
    private var bankListBean: BankListBean? = null

    /**
     * This bean arrives either as a launch argument or from BindAccountListEvent. In its bind_list
     * rows, element 0 is read as a numeric type id and element 1 as a label such as "银行卡", which
     * the add button and findIntByName match on.
     */
    @ArgName
    private var bindAccountListBean: BindAccountListBean? = null

    /**
     * The field is assigned only at the end of initView, and setAdapterData reads it. Because it
     * is lateinit, setAdapterData must not run before initView.
     */
    private lateinit var adapter: BaseAdapter
    /**
     * This is the base for crypto row icons. It is set only in mode 2, from
     * bindAccountListBean.url, and is null in every other mode; ManageAccountHolder appends
     * bind_type and ".png" to it.
     */
    var url: String? = null
    /**
     * Holds the bind_account of the row whose deletion was last confirmed in the dialog.
     */
    var unBindAccount: String? = null
    override fun initView() {
        //设置页面
        findViewById<TextView>(R.id.tvTitle).text = when (mode) {
            0 -> {
                "提现银行卡管理"
            }
            1 -> {
                "提现支付宝账号管理"
            }
            2 -> {
                "提现虚拟币钱包管理"
            }
            4 -> {
                "提现微信账号管理"
            }
            else -> {
                ""
            }
        }
        findViewById<TextView>(R.id.tvAdd).text = when (mode) {
            0 -> {
                "添加银行卡"
            }
            1 -> {
                "添加支付宝账号"
            }
            2 -> {
                "添加虚拟币钱包"
            }
            4 -> {
                "添加微信账号"
            }
            else -> {
                ""
            }
        }

        findViewById<RecyclerView>(R.id.rvAccounts).layoutManager = LinearLayoutManager(this)
        // A local adapter is configured here and copied into the field at the end. tvDelete is
        // registered as a child-click view so that the listener below fires for each row's delete
        // button.
        val adapter = BaseAdapter(this)
        adapter.addChildClickViewIds(R.id.tvDelete)
        findViewById<RecyclerView>(R.id.rvAccounts).adapter = adapter

        /**
         * 0: 提现银行卡列表
         * 1: 提现支付宝账号列表
         * 2：提现虚拟币列表
         * 4.提现微信账号列表
         */
        // 设置布局
        val headView = layoutInflater.inflate(
            R.layout.view_withdraw_account_empty,
            findViewById<RecyclerView>(R.id.rvAccounts),
            false
        )

        headView.findViewById<TextView>(R.id.tvEmpty).text = when (mode) {
            0 -> {
                "暂无银行卡"
            }
            1 -> {
                "暂无支付宝账号"
            }
            2 -> {
                "暂无虚拟币钱包"
            }
            4 -> {
                "暂无微信账号"
            }
            else -> {
                ""
            }
        }
        // The adapter shows this view instead of rows whenever it has no items to display.
        adapter.setEmptyView(headView)
        adapter.holderManager.apply {
            // Registers ManageAccountHolder in mItemType2Holder. The key is the hashCode of the
            // name of the class that ReflectUtils.getTypeClass returns for this holder and
            // HolderData; if that lookup yields null, no holder is registered.
            val clazz = ReflectUtils.getTypeClass(
                ManageAccountHolder::class.java,
                HolderData::class.java
            )
            if (clazz != null) {
                mItemType2Holder[clazz.name.hashCode()] = ManageAccountHolder::class.java
            }
        }
        // The tapped row must be an AccountBean with a non-null bind_account, or the tap is
        // ignored. Confirming the dialog stores the account, shows loading and calls
        // Api.unBindPayAccountMult; the resulting UnBindAccountEvent reloads the list in
        // processMessageEvent.
        adapter.setOnItemChildClickListener { adapter1, view, i ->

            val bean = adapter.getItem(i) as? AccountBean ?: return@setOnItemChildClickListener
            val bind_account = bean.bind_account ?: return@setOnItemChildClickListener
            val title = when (mode) {
                0 -> {
                    "确定删除该银行卡？"
                }
                1 -> {
                    "确定删除该支付宝账号？"
                }
                2 -> {
                    "确定删除虚拟币钱包？"
                }
                4 -> {
                    "确定删除该微信账号？"
                }
                else -> ""
            }
            DeleteAccountDialogFragment(title) {
                this.unBindAccount = bind_account
                showActionLoading()
                Api.unBindPayAccountMult(bind_account)
            }.show(supportFragmentManager, "")

        }
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)
        this.adapter = adapter
    }

    override fun initData() {
        // A list passed in at launch is drawn at once with no request. Otherwise loading stays
        // visible until processMessageEvent receives the next event.
        if (bindAccountListBean == null) {
            showActionLoading()
            Api.getBindAccountList()
        } else {
            setAdapterData()
        }

        if (bankListBean == null) {
            // Only the add-bank-card path needs the bank list. It is requested through
            // App.post(500) rather than right away, and the add button requests it again if it is
            // still missing on a tap.
            App.post(500) {
                Api.getBanks()
            }
        }

    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<AppCompatImageView>(R.id.ivCS).delayClick {
            go2Next(
                WebViewActivity::class.java,
                ActivityFlag.CAN_BACK.apply {
                    setBundle(bundleOf("url" to cmsChargeUrl, "title" to "客服"))
                }
            )
        }
        findViewById<ConstraintLayout>(R.id.clAdd).delayClick {
            when (mode) {
                0 -> {
                    //添加银行卡
                    if (bankListBean == null) {
                        Api.getBanks()
                        return@delayClick
                    }
                    // Picks the first bind_list row labelled "银行卡" and parses its element 0 as the
                    // bind type. A missing row or a non-numeric id ends the click without
                    // navigating; an element 0 whose text is "3" gives bindType 3.
                    val typeItemData =
                        bindAccountListBean?.bind_list?.firstOrNull {
                            it?.safeGet(1)?.toString() == "银行卡"
                        }
                    val id = typeItemData?.safeGet(0)?.toString()?.toIntOrNull()
                        ?: return@delayClick
                    go2Next(
                        AddBankCardActivity::class.java,
                        ActivityFlag.CAN_BACK.apply {
                            setBundle(
                                bundleOf(
                                    "bankListBean" to bankListBean,
                                    "bindType" to id
                                )
                            )
                        }
                    )
                }
                1 -> {

                    //添加支付宝账号
                    val typeItemData =
                        bindAccountListBean?.bind_list?.firstOrNull {
                            it?.safeGet(1)?.toString() == "支付宝"
                        }
                    val id = typeItemData?.safeGet(0)?.toString()?.toIntOrNull()
                        ?: return@delayClick
                    go2Next(
                        AddZFBAccountActivity::class.java,
                        ActivityFlag.CAN_BACK.apply {
                            setBundle(
                                bundleOf(
                                    "type" to id
                                )
                            )
                        }
                    )
                }
                2 -> {
                    //添加虚拟币钱包
                    val list = arrayListOf<XNBModel>()
                    bindAccountListBean?.bind_list_crypto?.forEach {
                        val id = it?.safeGet(0)?.toString()?.toIntOrNull()
                        val name = it?.safeGet(1)?.toString()
                        if (id != null && name != null) {
                            list.add(XNBModel(id, name))
                        }
                    }
                    go2Next(
                        AddXNBAccountActivity::class.java,
                        ActivityFlag.CAN_BACK.apply {
                            setBundle(bundleOf("packageList" to list))
                        }
                    )
                }
                4 -> {
                    //添加微信
                    val typeItemData =
                        bindAccountListBean?.bind_list?.firstOrNull {
                            it?.safeGet(1)?.toString() == "微信"
                        }
                    val id = typeItemData?.safeGet(0)?.toString()?.toIntOrNull()
                        ?: return@delayClick
                    go2Next(
                        AddWXAccountActivity::class.java,
                        ActivityFlag.CAN_BACK.apply {
                            setBundle(bundleOf("type" to id))
                        }
                    )
                }
            }
        }
    }

    override fun useEventBus(): Boolean = true
    override fun processMessageEvent(event: BusEvent) {
        // Loading is hidden for every event, including BankListEvent, before the event type is
        // checked.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> {
                event.error?.let { showTips(it) }
            }
            is BankListEvent -> {
                this.bankListBean = event.bean.body
            }

            is BindAccountListEvent -> {
                // Replaces the stored bean and redraws. The redraw also refreshes url for crypto
                // rows.
                this.bindAccountListBean = event.bean.body
                setAdapterData()
            }
            is UnBindAccountEvent -> {
                // Reloads the bound accounts, so the removed row disappears when the following
                // BindAccountListEvent is handled.
                showTips("解绑成功")
                Api.getBindAccountList()
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_withdraw_account_manage
    }

    /**
     * Turns the stored bindAccountListBean into AccountBean rows for the current mode. For modes
     * 0, 1 and 4, it looks up the type id for the mode's label, takes the matching noXnbList row
     * and reads that row's element 1 as the account list. Each element is converted by a Gson
     * round trip: the loosely typed value is written to JSON and then parsed as AccountBean. If
     * any step yields null, the adapter receives a null list.
     */
    private fun setAdapterData() {
        url = if (mode == 2) {
            bindAccountListBean?.url
        } else {
            null
        }
        val list = when (mode) {
            0 -> {
                val noXNList = findNoXnbList(findIntByName(bindAccountListBean, "银行卡"))
                noXNList?.safeGet(1)?.let {
                    (it as? List<*>)?.map { any ->
                        Gson().let { gson ->
                            gson.fromJson(gson.toJson(any), AccountBean::class.java)
                        }
                    }?.toList()
                }
            }
            1 -> {
                val noXNList = findNoXnbList(findIntByName(bindAccountListBean, "支付宝"))
                noXNList?.safeGet(1)?.let {
                    (it as? List<*>)?.map { any ->
                        Gson().let { gson ->
                            gson.fromJson(gson.toJson(any), AccountBean::class.java)
                        }
                    }?.toList()
                }
            }
            2 -> {
                // Mode 2 merges element 1 of every xnbList row into one list. A row whose element
                // 1 is null or not a list adds nothing.
                val arr = arrayListOf<AccountBean>()
                bindAccountListBean?.xnbList?.forEach {
                    val packageName = it?.safeGet(1)
                    if (packageName != null) {
                        (packageName as? List<*>)?.map { any ->
                            Gson().let { gson ->
                                gson.fromJson(gson.toJson(any), AccountBean::class.java)
                            }
                        }?.toList()?.let { it1 ->
                            arr.addAll(it1)
                        }
                    }
                }

                arr
            }
            4 -> {
                val noXNList = findNoXnbList(findIntByName(bindAccountListBean, "微信"))
                noXNList?.safeGet(1)?.let {
                    (it as? List<*>)?.map { any ->
                        Gson().let { gson ->
                            gson.fromJson(gson.toJson(any), AccountBean::class.java)
                        }
                    }?.toList()
                }
            }
            else -> {
                emptyList()
            }
        }
        adapter.setList(list)
    }

    /**
     * Returns the numeric id of the first bind_list row whose element 1 equals name. It returns
     * null when the bean or the row is missing, or when element 0 does not parse as an Int.
     */
    private fun findIntByName(bean: BindAccountListBean?, name: String): Int? {
        return bean?.bind_list?.firstOrNull {
            it?.safeGet(1) == name
        }?.let {
            it?.safeGet(0)?.toString()?.toIntOrNull()
        }
    }

    /**
     * Returns the noXnbList row whose element 0 parses to type. In that row, element 1 holds the
     * accounts that setAdapterData reads.
     */
    private fun findNoXnbList(type: Int?): List<*>? {
        return bindAccountListBean?.let { bean ->
            bean.noXnbList?.firstOrNull {
                it?.safeGet(0)?.toString()?.toIntOrNull() == type
            }
        }
    }


    /**
     * Draws one account row. It reads mode, and in mode 2 also url, from mBaseV cast to
     * WithdrawAccountManageActivity; if the cast fails or mode has no branch, nothing in the row
     * is updated.
     */
    class ManageAccountHolder(viewGroup: ViewGroup) :
        BaseHolder<AccountBean>(viewGroup, R.layout.item_manage_withdraw_account) {
        override fun convert(data: AccountBean) {
            mBaseV?.let { it ->

                /**
                 * 0: 提现银行卡列表
                 * 1: 提现支付宝账号列表
                 * 2：提现虚拟币列表
                 * 4.提现微信账号列表
                 */
                when (((it as? WithdrawAccountManageActivity))?.mode) {
                    0 -> {

                        itemView.findViewById<TextView>(R.id.tvItemName).text = data.bank_name
                        // Shows only the last four characters of bind_account. For "6222001234",
                        // len 10 gives pos 6 and shows "1234"; for "12", pos is -2, which is
                        // clamped to 0, so the whole string shows.
                        val id = data.bind_account?.run {
                            val len = length
                            val pos = len - 4
                            substring(if (pos > 0) pos else 0)
                        }
                        itemView.findViewById<TextView>(R.id.tvID).text = id
                        // The bank name alone selects the icon, the card background colour and the
                        // background image through the findBank helpers.
                        itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                                .setImageResource(findBankIcon(data.bank_name))
                        itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage)
                            .delegate
                            .setBackgroundColor(
                                findBankBackgroundColor(
                                    data.bank_name
                                )
                            )
                        itemView.findViewById<AppCompatImageView>(R.id.ivBankBg)
                            .setImageResource(findBankBg(data.bank_name))
                    }
                    1 -> {
                        // The owner name passes through StringUtils.hidePartName before display.
                        // The account suffix follows the same last-four rule as bank cards.
                        itemView.findViewById<TextView>(R.id.tvItemName).text =
                            StringUtils.hidePartName(data.owner_name)
                        val id = data.bind_account?.run {
                            val len = length
                            val pos = len - 4
                            substring(if (pos > 0) pos else 0)
                        }
                        itemView.findViewById<TextView>(R.id.tvID).text = id
                        itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                                .setImageResource(R.mipmap.ic_zfb)
                        itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage)
                            .delegate
                            .setBackgroundColor(
                                Color.parseColor("#3D7FB2")
                            )
                    }
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvItemName).text = data.remark
                        val id = data.bind_account?.run {
                            val len = length
                            val pos = len - 4
                            substring(if (pos > 0) pos else 0)
                        }
                        itemView.findViewById<TextView>(R.id.tvID).text = id
                        // The icon is cleared first, then loaded from url followed by bind_type
                        // and ".png". With bind_type 7, the request is url followed by "7.png".
                        itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                        .setImageResource(0)
                        itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon).loadUrl(
                            StringBuilder()
                                .append(mBaseV?.let { (it as? WithdrawAccountManageActivity)?.url }.toString())
                                .append(data.bind_type).append(".png").toString(),
                            0,
                            0,
                            0
                        )
                        itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage)
                            .delegate
                            .setBackgroundColor(
                                Color.parseColor("#1CA27D")
                            )
                    }
                    4 -> {
                        // WeChat rows follow the Alipay layout, with their own icon and the same
                        // colour as crypto rows.
                        itemView.findViewById<TextView>(R.id.tvItemName).text = StringUtils.hidePartName(data.owner_name)
                        val id = data.bind_account?.run {
                            val len = length
                            val pos = len - 4
                            substring(if (pos > 0) pos else 0)
                        }
                        itemView.findViewById<TextView>(R.id.tvID).text = id
                        itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                            .setImageResource(R.mipmap.ic_wechat2)
                        itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage)
                            .delegate
                            .setBackgroundColor(
                                Color.parseColor("#1CA27D")
                            )
                    }
                }
            }

        }
    }
}

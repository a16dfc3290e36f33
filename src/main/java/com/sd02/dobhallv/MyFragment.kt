/*
 * Builds and runs the "my" page: a login-dependent header with user ID, balance and VIP progress,
 * two 4-column entry grids, and links that open settings screens or web pages whose URLs come from
 * MMKV with fixed fallbacks. Network calls made through Api return later as BusEvents, which
 * processMessageEvent routes back into the views. Balance refresh, VIP progress and daily sign-in
 * each span both sides: an Api request here, then a handler that consumes the reply. Three fields
 * link the two sides: the refresh animator with its start time, the cached VIP reward bean, and
 * the open sign-in dialog. initUI runs on every resume and after login, so the header tracks the
 * current login state.
 */
package com.sd02.dobhallv

import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.JsonSyntaxException
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.glide.GlideApp
import com.sd02.common.util.NumberUtils
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.AccountInfoInfoEvent
import com.sd02.dobhallv.models.ActivityListBean
import com.sd02.dobhallv.models.ActivityListEvent
import com.sd02.dobhallv.models.ChangeRechargeOrWithdrawTabEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.EveryDaySignInBean
import com.sd02.dobhallv.models.EveryDaySignInResultDataBean
import com.sd02.dobhallv.models.EveryDaySignInResultEvent
import com.sd02.dobhallv.models.LoginOrRegisterSuccessEvent
import com.sd02.dobhallv.models.ReadMessagesEvent
import com.sd02.dobhallv.models.RealDataBean
import com.sd02.dobhallv.models.RealDataEvent
import com.sd02.dobhallv.models.RechargeVipRewardInfoBean
import com.sd02.dobhallv.models.RechargeVipRewardInfoEvent
import com.sd02.dobhallv.models.RefreshMainPageUserInfoEvent
import com.sd02.dobhallv.models.TvaModel
import com.sd02.dobhallv.models.UpdateAvatarEvent
import com.sd02.dobhallv.models.UserInfoBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.utils.GlideUtil
import com.sd02.dobhallv.widgets.NeedLoginDialogFragment
import com.sd02.dobhallv.widgets.SignInDialog
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fm_my.*
import org.json.JSONObject

class MyFragment : MyBaseFragment() {
    /**
     * 事件
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }

    /**
     * Dispatches each event to its handler by type; several branches use a bare return inside
     * forEach, which leaves this whole method, not just the loop.
     */
    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ErrorEvent -> {
                // Any failed request stops the loading indicator and the refresh spinner, so the
                // UI is not left busy after an error.
                hideActionLoading()
                refreshUserInfoAnimation?.cancel()
                refreshUserInfoAnimation = null
                ivRefresh.rotation = 0f
                // A failure tagged "sign_activity_new" while the sign-in dialog is attached is
                // shown inside the dialog, and the return skips the general tip below.
                if (signInDialog != null && signInDialog!!.isAdded) {
                    when (event.tag) {
                        "sign_activity_new" -> {
                            signInDialog?.signInResult(false, event.error)
                            return
                        }
                    }
                }
                if (event.error != null) {
                    showTips(event.error!!)
                }
            }

            is RefreshMainPageUserInfoEvent -> {
                // Drops the cached reward info, so setVipJJ draws every dot in its default state
                // and setVipInfo updates only the level labels until a new reward response
                // arrives.
                rechargeVipRewardInfoBean = null
                tvWithoutUser.setGone(!isLogin())
                tvWithOutUser2.setGone(!isLogin())
                rclMoney.setGone(isLogin())
                rtvLogout.setGone(isLogin())
                groupVip.setGone(isLogin())
                tvUserId.setGone(isLogin())

                setVipJJ()
                setVipInfo()
            }

            is LoginOrRegisterSuccessEvent -> initUI()

            is RechargeVipRewardInfoEvent -> {
                // Reward info requested in initUI arrives here; it drives both the VIP dots and
                // the progress bar.
                rechargeVipRewardInfoBean = event.bean.body
                setVipJJ()
                setVipInfo()
            }

            is AccountInfoInfoEvent -> {
                val accountInfoBean = event.accountInfoBean.body
                // Keeps the spinner running for about one second after refreshMoney started it. A
                // reply 300 ms after refreshTime gives 1000 - 300 = 700 ms of delay. A reply after
                // more than a second, or with refreshTime still 0, makes the value negative, so it
                // becomes 0.
                var delayMillis = 1000 - (System.currentTimeMillis() - refreshTime)
                if (delayMillis < 0 || delayMillis > 1000) {
                    delayMillis = 0
                }
                App.post(delayMillis) {
                    refreshUserInfoAnimation?.cancel()
                    refreshUserInfoAnimation = null
                    ivRefresh.rotation = 0f
                    tvMoney.setGone(true)
                }
                // Stored globally; setVipInfo reads vip_recharge from here, and tvUserId's click
                // copies userid from here.
                Constants.curUserInfo = accountInfoBean
                // 设置用户ID
                tvUserId.text = "ID：" + accountInfoBean?.userid
                // 设置余额显示
                if (accountInfoBean != null) {
                    // "#0.00" keeps at least one integer digit and exactly two decimals, so a
                    // bag_money of 12.5 shows as 12.50 and 0.3 as 0.30.
                    tvMoney.text = DecimalFormat("#0.00").format(BigDecimal(accountInfoBean.bag_money))
                    // Called again here because setVipInfo may have returned early while
                    // curUserInfo was still null.
                    setVipInfo()
                }
            }

            is UpdateAvatarEvent -> {
                val selectAvatar = MMKV.defaultMMKV().getString("select_avatar", null)
                if (selectAvatar != null) {
                    // The avatar is a mipmap resource name saved in MMKV, looked up by name at
                    // runtime.
                    val identifier = mContext?.resources?.getIdentifier(selectAvatar, "mipmap", mContext?.packageName)
                    if (identifier != null) {
                        rivAvatar.setImageResource(identifier)
                    }
                }
            }

            is RealDataEvent -> {
                // Copies the server's mail_count onto the grid entry named "我的消息". The entry is
                // matched by its display text, so renaming it in initView breaks this update.
                val realDataBean = event.bean.body
                if (realDataBean != null) {
                    val mailCount = realDataBean.mail_count
                    val adapter = rvEnters.adapter as? BaseAdapter
                    if (adapter != null) {
                        // The cast assumes every item in rvEnters is EnterData, which holds
                        // because initView fills that adapter only with EnterData.
                        adapter.data.forEachIndexed { index, any ->
                            any as EnterData
                            if (any.name == "我的消息") {
                                any.unreadCount = mailCount
                                adapter.notifyItemChanged(index)
                                return
                            }
                        }
                    }
                }
            }

            is ReadMessagesEvent -> {
                val adapter = rvEnters.adapter as? BaseAdapter
                if (adapter != null) {
                    adapter.data.forEachIndexed { index, any ->
                        any as EnterData
                        if (any.name == "我的消息") {
                            // Reading one message lowers the badge by one, clamped at zero so a
                            // stray event cannot make the count negative.
                            any.unreadCount -= 1
                            if (any.unreadCount < 0) {
                                any.unreadCount = 0
                            }
                            adapter.notifyItemChanged(index)
                            return
                        }
                    }
                }
            }
            is ActivityListEvent -> {
                // A list that arrives while the page is hidden is ignored entirely, so no sign-in
                // dialog pops up over another tab.
                if (!isVisible) {
                    return
                }
                hideActionLoading()
                try {
                    val activityListBean = event.bean.body
                    activityListBean?.data?.forEach {
                        // Each item is serialised back to JSON so its "category" can be checked
                        // without a typed field. The first item whose category is "sign" is parsed
                        // as EveryDaySignInBean and opened in the dialog; the return ends the
                        // search there.
                        val jsonObject = JSONObject(SocketHelper.gson.toJson(it))
                        if (jsonObject.has("category") && jsonObject.optString("category") == "sign") {
                            val everyDaySinInBean = SocketHelper.gson.fromJson(
                                jsonObject.toString(),
                                EveryDaySignInBean::class.java
                            )
                            showSignInDialog(everyDaySinInBean)
                            return
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
            is EveryDaySignInResultEvent -> {
                hideActionLoading()
                // The success text interpolates rewardValue straight from the response body.
                signInDialog?.signInResult(
                    true,
                    "签到成功,已领取彩金${event.bean.body?.data?.rewardValue}元"
                )
            }
        }
    }

    /**
     * The running spinner on ivRefresh, or null. It is cancelled and cleared on error, when
     * account info arrives, and before a new one starts.
     */
    private var refreshUserInfoAnimation: ObjectAnimator? = null
    /**
     * Time when refreshMoney was last called; used to compute the minimum spinner delay in the
     * account-info handler.
     */
    private var refreshTime = 0L

    /**
     * Last reward response. It is null until RechargeVipRewardInfoEvent arrives and reset to null
     * on RefreshMainPageUserInfoEvent.
     */
    private var rechargeVipRewardInfoBean: RechargeVipRewardInfoBean? = null

    /**
     * Sends the account request first and then restarts the spinner: a 0–359° rotation, 500 ms per
     * turn, linear and repeating without end until a reply or error cancels it.
     */
    private fun refreshMoney() {
        Api.getAccountInfo()
        refreshUserInfoAnimation?.cancel()
        refreshUserInfoAnimation = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 359f)
        refreshUserInfoAnimation?.repeatCount = Animation.INFINITE
        refreshUserInfoAnimation?.duration = 500
        refreshUserInfoAnimation?.interpolator = LinearInterpolator()
        refreshUserInfoAnimation?.start()
        refreshTime = System.currentTimeMillis()
    }

    /**
     * vip 信息显示
     */
    private fun setVipInfo() {
        // Logged in but no account info yet: this requests it and stops. The AccountInfoInfoEvent
        // handler calls this method again once curUserInfo is set.
        if (isLogin() && Constants.curUserInfo == null) {
            Api.getAccountInfo()
            return
        }

        // Missing account info counts as level 0, so the labels read V0 and V1.
        val vipLevel = Constants.curUserInfo?.vip_recharge ?: 0
        tvCurVipLevel.text = "V$vipLevel"

        val nextVipLevel = vipLevel + 1
        tvNextVipLevel.text = "V$nextVipLevel"

        if (rechargeVipRewardInfoBean != null) {
            // tva is a list of entries; element 0 is a level number and element 1 a list of
            // amounts. This picks the entry whose level equals nextVipLevel, so at level 2 it
            // looks for the entry whose element 0 is 3.
            val nextVipRewardTvaModel =
                rechargeVipRewardInfoBean?.tva?.firstOrNull {
                    (it.safeGet(0) as? Long)?.toInt() == nextVipLevel
                }?.let {
                    TvaModel((it.safeGet(0) as Long).toInt(), it.safeGet(1) as? List<Long>)
                }
            val needDaMa: Int
            val curDaMa: Int
            // No entry exists for the next level, for example past the last one listed. The target
            // then comes from index 1 of the last entry's amounts, or 99999 if that is missing,
            // and current progress is shown as 0.
            if (nextVipRewardTvaModel == null) {
                // 查找最后一个tva
                val lastVipRewardTvaModel = rechargeVipRewardInfoBean?.tva?.let {
                    it.safeGet(it.size - 1)
                }
                needDaMa = ((lastVipRewardTvaModel?.safeGet(1) as? List<Long>)?.safeGet(1) ?: 99999L).toInt()
                curDaMa = 0
            } else {
                // Index 1 of the next level's amounts is the target; a missing value gives 0.
                needDaMa = (nextVipRewardTvaModel.list?.safeGet(1) ?: 0L).toInt()
                // Subtracts money_xima from the target and truncates toward zero. With a target of
                // 1000 and money_xima of 400.5, 1000 - 400.5 = 599.5, shown as 599.
                curDaMa = needDaMa.toBigDecimal().subtract(rechargeVipRewardInfoBean!!.money_xima.toString().toBigDecimal()).toInt()
            }

            tvCurDaMa.text = curDaMa.toString()
            tvNeedDaMa.text = "/$needDaMa"

            fun setDaMaProgress(needDaMa: Int) {
                // A target of 0 is replaced by 1 so the division below cannot divide by zero.
                val tempNeedDaMa = if (needDaMa == 0) 1 else needDaMa
                // Integer math scales the bar to the container: a 300 px container with 600 of
                // 1000 gives 300 * 600 / 1000 = 180 px.
                val layoutParams = rflVipProgress.width.times(curDaMa).div(tempNeedDaMa)
                val lp = ivVipProgress.layoutParams as FrameLayout.LayoutParams
                lp.width = layoutParams
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT
                ivVipProgress.layoutParams = lp
            }

            // Width is 0 before the first layout pass, so sizing waits for the next global layout.
            // The listener removes itself so it runs only once.
            if (rflVipProgress.width == 0) {
                rflVipProgress.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        setDaMaProgress(needDaMa)
                        rflVipProgress.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            } else {
                setDaMaProgress(needDaMa)
            }
        }
    }

    /**
     * The open sign-in dialog, kept so error and result events can report into it.
     */
    private var signInDialog: SignInDialog? = null

    private fun showSignInDialog(everyDaySinInBean: EveryDaySignInBean) {
        // The callback passes the chosen day and month to the sign-in request. Its reply comes
        // back as EveryDaySignInResultEvent, or as ErrorEvent tagged "sign_activity_new".
        signInDialog = SignInDialog(everyDaySinInBean) { day, month ->
            // 立即签到
            showActionLoading()
            Api.everyDaySinIn(day, month)
        }
        signInDialog!!.show(childFragmentManager, "signInDialog")
    }

    /**
     * 实体
     */
    data class EnterData(val name: String, val icon: Int, var unreadCount: Int = 0) : HolderData

    /**
     * Grid cell with an unread badge. The badge's visibility is tied to unreadCount > 0, and
     * counts above 99 read "99+", so 150 shows as 99+.
     */
    class EnterHolder1(viewGroup: ViewGroup) : BaseHolder<EnterData>(viewGroup, R.layout.item_my_enter1) {
        override fun convert(data: EnterData) {
            itemView.findViewById<TextView>(R.id.tvEnter1).text = data.name
            // unreadCount > 0 is passed to setGone to control whether the badge is visible.
            itemView.findViewById<RadiusTextView>(R.id.rtvUnreadCount).setGone(data.unreadCount > 0)
            itemView.findViewById<RadiusTextView>(R.id.rtvUnreadCount).text =
                if (data.unreadCount > 99) "99+" else data.unreadCount.toString()
            itemView.findViewById<TextView>(R.id.tvEnter1)
                .setCompoundDrawablesWithIntrinsicBounds(0, data.icon, 0, 0)
        }
    }

    /**
     * Plain grid cell: a label with its icon drawn above the text, and no badge.
     */
    class EnterHolder2(viewGroup: ViewGroup) : BaseHolder<EnterData>(viewGroup, R.layout.item_my_enter2) {
        override fun convert(data: EnterData) {
            itemView.findViewById<TextView>(R.id.tvEnter2).text = data.name
            itemView.findViewById<TextView>(R.id.tvEnter2)
                .setCompoundDrawablesWithIntrinsicBounds(0, data.icon, 0, 0)
        }
    }

    /**
     * UI
     */
    override fun getLayoutId(): Int {
        return R.layout.fm_my
    }

    /**
     * Counts taps on tvTitle; it never resets over time, so any five taps open TestModeActivity.
     */
    private var clickCount = 0

    override fun initView() {
        rvEnters.layoutManager = GridLayoutManager(mContext, 4)
        // An empty ItemDecoration, so it adds no spacing or drawing of its own.
        rvEnters.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        rvEnters.adapter = BaseAdapter(this).apply {
            // 以数据类型名的哈希注册条目 holder
            val typeClass = ReflectUtils.getTypeClass(EnterHolder1::class.java, HolderData::class.java)
            if (typeClass != null) {
                this.holderManager.mItemType2Holder[typeClass.name.hashCode()] = EnterHolder1::class.java
            }
            this.setList(
                arrayListOf(
                    EnterData("资金明细", R.mipmap.ic_zjmx),
                    EnterData("投注明细", R.mipmap.ic_tzmx),
                    EnterData("我的消息", R.mipmap.ic_wdxx),
                    EnterData("VIP中心", R.mipmap.ic_vip_zx),
                    EnterData("我的返水", R.mipmap.ic_wdfs),
                    EnterData("安全中心", R.mipmap.ic_aqzx),
                    EnterData("官方赞助", R.mipmap.ic_gfzz),
                    EnterData("推广赚钱", R.mipmap.ic_tgzq),
                )
            )
            // Index-based dispatch: the branches below follow the list order above, so reordering
            // or inserting entries means renumbering them. needLogin returning true, or the host
            // not being MainActivity, blocks every entry.
            this.setOnItemClickListener { any, view, index ->
                val b = (mActivity as? MainActivity)?.needLogin() ?: true
                if (b) {
                    return@setOnItemClickListener
                }

                when (index) {
                    0 -> {
                        go2Next(FundDetailsActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
                    }

                    // Betting details open another tab of MainActivity rather than a new activity.
                    1 -> {
                        (mActivity as? MainActivity)?.goTab(3)
                    }

                    2 -> {
                        go2Next(MyMessagesActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
                    }

                    3 -> {
                        go2Next(VipCenterActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
                    }

                    4 -> {
                        go2Next(MyRakebackActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
                    }

                    5 -> {
                        go2Next(SecurityCenterActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
                    }

                    6 -> {
                        // A blank or missing MMKV value falls back to the built-in sponsor page.
                        val sponsorUrl =
                            MMKV.defaultMMKV()
                                .getString(
                                    "sponsor_url",
                                    null
                                ).let { if (it.isNullOrBlank()) "https://h5.example/official.html#/official?themeColor=000000&code=site01&themeStyle=7&classId=1" else it }
                        go2Next(
                            WebViewActivity::class.java,
                            ActivityFlag.CAN_BACK.apply { bundle = bundleOf("url" to sponsorUrl) }
                        )
                    }

                    7 -> {
                        go2Next(PromotionActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
                    }
                }
            }
        }

        rvTiYu.layoutManager = GridLayoutManager(mContext, 4)
        rvTiYu.adapter = BaseAdapter(this).apply {
            val typeClass = ReflectUtils.getTypeClass(EnterHolder2::class.java, HolderData::class.java)
            if (typeClass != null) {
                this.holderManager.mItemType2Holder[typeClass.name.hashCode()] = EnterHolder2::class.java
            }
            this.setList(
                arrayListOf(
                    EnterData("赛事公告", R.mipmap.ic_ssgg),
                    EnterData("赛事结果", R.mipmap.ic_ssjg),
                    EnterData("盘口教程", R.mipmap.ic_pkjc),
                    EnterData("投注规则", R.mipmap.ic_tzgz),
                )
            )
            // Unlike the first grid, these entries open without a login check and hide the web
            // page's toolbar.
            this.setOnItemClickListener { any, view, index ->
                val url = when (index) {
                    0 -> MMKV.defaultMMKV()
                        .getString(
                            "ty_notices_url",
                            null
                        ).let { if (it.isNullOrBlank()) "https://sports.example/event.html#/eventAnnouncement" else it }

                    1 -> MMKV.defaultMMKV()
                        .getString(
                            "ty_result_url",
                            null
                        ).let { if (it.isNullOrBlank()) "https://sports.example/match.html#/matchResult" else it }

                    2 -> MMKV.defaultMMKV()
                        .getString(
                            "ty_tutorial_url",
                            null
                        ).let { if (it.isNullOrBlank()) "https://sports.example/dishTutorial.html#/dishSimulate/dishTutorial" else it }

                    3 -> MMKV.defaultMMKV()
                        .getString(
                            "ty_betting_rules_url",
                            null
                        ).let { if (it.isNullOrBlank()) "https://sports.example/rules.html#/sportRules" else it }

                    else -> null
                }

                go2Next(
                    WebViewActivity::class.java,
                    ActivityFlag.CAN_BACK.apply { bundle = bundleOf("url" to url, "hideToolbar" to true) }
                )
            }
        }

        val myPageActivityGif = MMKV.defaultMMKV().getString("my_page_activity_gif", null)

        // The bundled banner is used when no URL is stored, or when the stored value names that
        // same bundled image; any other value loads remotely.
        if (myPageActivityGif.isNullOrBlank() || myPageActivityGif.contains("grzx_banner1_0713")) {
            mContext?.let {
                GlideApp.with(it)
                    .load(R.drawable.grzx_banner1_0713)
                    .into(ivActivity)
            }
        } else {
            GlideUtil.loadImg(ivActivity, myPageActivityGif)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the header every time the page comes back into view, so login changes made
        // elsewhere show up.
        initUI()
    }

    private fun initUI() {
        // The support label depends on Constants.userBean, not on isLogin().
        if (Constants.userBean != null) {
            tvCS.text = "在线客服"
        } else {
            tvCS.text = "客服"
        }

        tvWithoutUser.setGone(!isLogin())
        tvWithOutUser2.setGone(!isLogin())
        rtvSignIn.setGone(isLogin())
        rclMoney.setGone(isLogin())
        rtvLogout.setGone(isLogin())
        groupVip.setGone(isLogin())
        tvUserId.setGone(isLogin())

        // The version label is a fixed literal, not read from the package.
        tvVersionName.text = "1.1.3.260116"

        if (isLogin()) {
            // Shows the ID cached in MMKV until account info arrives and the event handler
            // replaces it with the server's userid.
            val curUserId = MMKV.defaultMMKV().getString("cur_user_id", "")
            tvUserId.text = "ID：$curUserId"

            val curUserInfo = Constants.curUserInfo
            if (curUserInfo != null) {
                // Reuses the balance already cached in curUserInfo, so it appears before any new
                // request returns.
                tvMoney.text = DecimalFormat("#0.00").format(BigDecimal(curUserInfo.bag_money))
            }

            // The reply arrives as RechargeVipRewardInfoEvent and fills in the VIP dots and
            // progress.
            Api.rechargeVipRewardInfo()

            var selectAvatar = MMKV.defaultMMKV().getString("select_avatar", null)
            // The first time a user is logged in with no saved avatar, a random "photo_sex_N" name
            // from NumberUtils.randomInt(1, 20) is chosen and saved, so it stays the same
            // afterwards.
            if (selectAvatar == null) {
                selectAvatar = "photo_sex_${NumberUtils.randomInt(1, 20)}"
                MMKV.defaultMMKV().putString("select_avatar", selectAvatar)
            }
            val identifier = mContext?.resources?.getIdentifier(selectAvatar, "mipmap", mContext?.packageName)
            if (identifier != null) {
                rivAvatar.setImageResource(identifier)
            }
        }
    }

    override fun initListener() {
        tvWithoutUser.delayClick {
            (mActivity as? MainActivity)?.needLogin()
        }

        tvCS.delayClick {
            go2Next(
                WebViewActivity::class.java,
                ActivityFlag.CAN_BACK.apply { bundle = bundleOf("url" to cmsChargeUrl, "title" to "客服") }
            )
        }

        tvMyBag.delayClick {
            // Both tvMyBag and ivRefresh trigger the same balance refresh, and only when logged
            // in.
            if (isLogin()) {
                refreshMoney()
            }
        }

        ivSetting.delayClick {
            val b = (mActivity as? MainActivity)?.needLogin() ?: true
            if (b) {
                return@delayClick
            }

            go2Next(SecurityCenterActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
        }

        ivRefresh.delayClick {
            if (isLogin()) {
                refreshMoney()
            }
        }

        tvGuide.delayClick {
            val guideUrl =
                MMKV.defaultMMKV()
                    .getString(
                        "guide_url",
                        null
                    ).let { if (it.isNullOrBlank()) "https://h5.example/tutorial.html#/newbieTutorial?themeColor=000000&code=site02&themeStyle=1&classId=1" else it }
            go2Next(
                GuideAndAboutUsWebViewActivity::class.java,
                ActivityFlag.CAN_BACK.apply { bundle = bundleOf("url" to guideUrl) }
            )
        }

        tvAboutUs.delayClick {
            val aboutUsUrl =
                MMKV.defaultMMKV()
                    .getString("about_us_url", null)
                    .let { if (it.isNullOrBlank()) "https://h5.example/about.html#/about?themeColor=000000&code=site01&themeStyle=7&classId=1" else it }

            go2Next(
                GuideAndAboutUsWebViewActivity::class.java,
                ActivityFlag.CAN_BACK.apply { bundle = bundleOf("url" to aboutUsUrl) }
            )
        }

        rtvLogout.delayClick {
            val mBaseActivity = mActivity as? MyBaseActivity
            if (mBaseActivity != null) {
                // Opens the same dialog type used for login, with the flag set to true.
                NeedLoginDialogFragment(mBaseActivity, true).show(
                    childFragmentManager,
                    "NeedLoginDialog"
                )
            }
        }

        ivRecharge.delayClick {
            // The same login gate as the grid: a true result, or a host that is not MainActivity,
            // stops the action.
            val b = (mActivity as? MainActivity)?.needLogin() ?: true
            if (b) {
                return@delayClick
            }

            (mActivity as? MainActivity)?.goTab(2)
            // Once the tab is shown, its recharge page is turned to.
            App.post(300) {
                EventBusHelper.post(ChangeRechargeOrWithdrawTabEvent(0))
            }
        }

        ivWithdraw.delayClick {
            val b = (mActivity as? MainActivity)?.needLogin() ?: true
            if (b) {
                return@delayClick
            }

            (mActivity as? MainActivity)?.goTab(2)
            // Same two-step switch as recharge, but selects page 1 of the tab.
            App.post(300) {
                EventBusHelper.post(ChangeRechargeOrWithdrawTabEvent(1))
            }
        }

        tvUserId.delayClick {
            val b = (mActivity as? MainActivity)?.needLogin() ?: true
            if (b) {
                return@delayClick
            }

            // Copies the userid from curUserInfo rather than the text shown in the view.
            val cm = mActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText(null, Constants.curUserInfo?.userid?.toString()))
            showTips("复制成功")
        }

        clLogin.delayClick {
            val b = (mActivity as? MainActivity)?.needLogin() ?: true
            if (b) {
                return@delayClick
            }

            go2Next(PersonInfoActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
        }

        tvTitle.setOnClickListener {
            // Uses a plain click listener instead of delayClick, so rapid taps all count toward
            // the five.
            clickCount++
            if (clickCount >= 5) {
                clickCount = 0
                go2Next(TestModeActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
            }
        }

        tvAppVersion.delayClick { showTips("已是最新版本") }

        tvVersionName.delayClick { showTips("已是最新版本") }

        rtvSignIn.delayClick {
            // Starts the sign-in flow: the activity list comes back in ActivityListEvent, which
            // opens the dialog if it finds an entry with category "sign".
            showActionLoading()
            Api.getActivityList()
        }
    }

    /**
     * load
     */
    override fun initData() {
    }

    /**
     * Each flag equal to 1 selects its dot; a null bean or any other value uses the default icon.
     */
    private fun setVipJJ() {
        tvJinJi.setCompoundDrawablesWithIntrinsicBounds(
            if (rechargeVipRewardInfoBean?.is_level_award == 1) R.mipmap.user_mine_vip_point_select_s7
            else R.mipmap.user_mine_vip_point_default_s7, 0, 0, 0
        )
        tvWeek.setCompoundDrawablesWithIntrinsicBounds(
            if (rechargeVipRewardInfoBean?.week == 1) R.mipmap.user_mine_vip_point_select_s7
            else R.mipmap.user_mine_vip_point_default_s7, 0, 0, 0
        )
        tvMonth.setCompoundDrawablesWithIntrinsicBounds(
            if (rechargeVipRewardInfoBean?.month == 1) R.mipmap.user_mine_vip_point_select_s7
            else R.mipmap.user_mine_vip_point_default_s7, 0, 0, 0
        )
        // The year dot is selected when any of the three flags is 1, and uses a different default
        // icon from the other three dots.
        tvYear.setCompoundDrawablesWithIntrinsicBounds(
            if (rechargeVipRewardInfoBean?.is_level_award == 1 || rechargeVipRewardInfoBean?.week == 1 || rechargeVipRewardInfoBean?.month == 1)
                R.mipmap.user_mine_vip_point_select_s7 else R.mipmap.user_mine_vip_point_default, 0, 0, 0
        )
    }
}

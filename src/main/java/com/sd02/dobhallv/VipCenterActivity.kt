/*
 * Shows a VIP screen. It first fills in the user's name, a stored or randomly chosen avatar and
 * the current level, then requests tier data through Api.rechargeVipRewardInfo and waits for the
 * reply on the event bus. When a RechargeVipRewardInfoEvent arrives, processMessageEvent stores
 * the bean, sizes a progress bar toward the next tier and builds one VipCaijinFragment per tier
 * for the ViewPager and tab view. Each fragment gets its tier's numbers and the shared claim
 * statuses through a Bundle. Only the fragment for the user's own level registers on the bus, so
 * it can react to claim results.
 */
package com.sd02.dobhallv

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.util.NumberUtils
import com.sd02.dobhallv.adapter.VipVpFragmentAdapter
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.RechargeVipRewardEvent
import com.sd02.dobhallv.models.RechargeVipRewardInfoBean
import com.sd02.dobhallv.models.RechargeVipRewardInfoEvent
import com.sd02.dobhallv.models.TvaModel
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.VipDetailDialogFragment
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fm_vip_center.*
import kotlinx.android.synthetic.main.user_item_vip_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipCenterActivity : MyBaseActivity() {
    /**
     * Backing list shared with the adapter. It stays empty until tier data arrives; initFragment
     * then appends to it and notifies the adapter.
     */
    private val fragmentList = ArrayList<VipCaijinFragment>()
    /**
     * Null until the reward info reply arrives. While it is null, setNeedDaMa, initFragment's loop
     * and the swipe handler all skip their work.
     */
    private var rechargeVipRewardInfoBean: RechargeVipRewardInfoBean? = null
    private lateinit var adapter: VipVpFragmentAdapter
    /**
     * Y of the last ACTION_DOWN on the details label, compared on ACTION_UP to detect an upward
     * swipe.
     */
    private var startY = 0F

    override fun getLayoutId(): Int {
        return R.layout.fm_vip_center
    }

    override fun useEventBus(): Boolean = true

    /**
     * Every bus event ends the loading indicator started in initData. An ErrorEvent shows its
     * message if it has one, and a RechargeVipRewardInfoEvent drives the whole page build.
     */
    override fun processMessageEvent(event: BusEvent) {
        hideActionLoading()
        if (event is ErrorEvent) {
            event.error?.let {
                showTips(it)
            }
        } else if (event is RechargeVipRewardInfoEvent) {
            rechargeVipRewardInfoBean = event.bean.body as RechargeVipRewardInfoBean
            // The bean must be stored first, because setNeedDaMa and initFragment read the field
            // rather than taking it as a parameter.
            setNeedDaMa()
            initFragment()
        }
    }

    override fun initView() {
        // The adapter holds the same fragmentList instance, so fragments added later appear after
        // notifyDataSetChanged.
        adapter = VipVpFragmentAdapter(supportFragmentManager, fragmentList)
        vp.adapter = adapter
        tabView.setViewPager(vp)

        ivBack.delayClick {
            back2Pre()
        }
    }

    override fun initData() {
        tvAccount.text = Constants.userBean?.username
        // The avatar name is kept in MMKV, so the random pick is made once and reused on later
        // visits; for example, a pick of 37 stores photo_sex_37.
        var avatar = MMKV.defaultMMKV().getString("select_avatar", null)
        if (avatar == null) {
            avatar = "photo_sex_" + NumberUtils.randomInt(1, 100)
            MMKV.defaultMMKV().putString("select_avatar", avatar)
        }
        // getIdentifier turns the stored name into a mipmap id, and it returns 0 when no resource
        // has that name.
        resources?.getIdentifier(avatar, "mipmap", packageName)?.let {
            ivHead.setImageResource(it)
        }
        // Missing user info counts as level 0, so the labels read VIP0, V0 and V1.
        val vipLevel = Constants.curUserInfo?.vip_recharge ?: 0
        tvVipLevel.text = "VIP$vipLevel"
        tvCurrentLevel.text = "V$vipLevel"
        tvNextLevel.text = "V${vipLevel + 1}"
        showActionLoading()
        // The reply comes back as a bus event handled in processMessageEvent, not as a return
        // value.
        Api.rechargeVipRewardInfo()
    }

    /**
     * Works out the current and target numbers for the next level and sizes the bar image. Each
     * tier is a list whose first item is its level and whose second item is a list of numbers.
     */
    private fun setNeedDaMa() {
        rechargeVipRewardInfoBean?.let {
            val curLevel = Constants.curUserInfo?.vip_recharge ?: 0
            // Find the tier of the next VIP level
            var currentMap: TvaModel? = null
            val tiers = it.tva
            if (tiers != null) {
                for (tier in tiers) {
                    // The level must be a Long; a tier whose first item is anything else is
                    // skipped.
                    val level = (safeGet(tier, 0) as? Long)?.toInt()
                    if (level == null || level != curLevel + 1) {
                        continue
                    }
                    currentMap = TvaModel(level, safeGet(tier, 1) as? List<Long>)
                    break
                }
            }

            val currentDaMa: Int
            val needDaMa: Int
            // No tier matches curLevel + 1, for example at the top level. The target then falls
            // back to the second number of the last tier's list, or to 99999 when that cannot be
            // read, and the current value is 0.
            if (currentMap == null) {
                val needVv = it.tva?.let { v -> safeGet(v, v.size - 1) }?.let { vv -> safeGet(vv, 1) as? List<Any> }?.let { n -> safeGet(n, 1) } as? Long ?: 99999L
                currentDaMa = 0
                needDaMa = needVv.toInt()
            } else {
                // The target is the second number in the next tier's list, and the current value
                // is that target minus money_xima. For example, a target of 5000 with money_xima
                // 1200.5 gives 3799.5, which toInt cuts to 3799.
                needDaMa = safeGet(currentMap.list, 1)?.let { n -> n as Long }?.toInt() ?: 0
                currentDaMa = BigDecimal(needDaMa.toString())
                    .subtract(BigDecimal(it.money_xima.toString()))
                    .toInt()
            }

            tvCurrentDama.text = currentDaMa.toString()
            tvNextLeveNeeds.text = "/${needDaMa}"


            // A zero target is replaced with 1 so that the division below cannot divide by zero.
            val dm = if (needDaMa == 0) 1 else needDaMa
            val width = iv_seekBar_bg.width
            // Integer arithmetic: a 300 px background with 3799 of 5000 gives 300 * 3799 / 5000 =
            // 227 px.
            val progressWidth = width * currentDaMa / dm
            val ivLayoutParams = iv_seekBar_progress.layoutParams as RelativeLayout.LayoutParams
            ivLayoutParams.width = progressWidth
            ivLayoutParams.height = getDp(6)
            iv_seekBar_progress.layoutParams = ivLayoutParams
        }
    }

    /**
     * Builds one tab label and one fragment per tier, in the order of tva, then refreshes the
     * adapter and the tabs.
     */
    private fun initFragment() {
        val tabList = ArrayList<String>()
        rechargeVipRewardInfoBean?.let {
            // Each tier is [level, [.., daMa, jinji, week, month, .., .., year]]
            it.tva?.forEach {
                val level = (safeGet(it, 0) as? Long)?.toInt()
                tabList.add("VIP${level}")
                val list = safeGet(it, 1) as? List<Any>
                val curLevel = Constants.curUserInfo?.vip_recharge ?: 0

                // Indexes 1 to 4 and 7 of the inner list feed the fragment. Missing entries, or
                // entries that are not Long, go into the bundle as null.
                val daMa = list?.let { list -> safeGet(list, 1) as? Long }
                val jinji = list?.let { list -> safeGet(list, 2) as? Long }
                val week = list?.let { list -> safeGet(list, 3) as? Long }
                val month = list?.let { list -> safeGet(list, 4) as? Long }
                val year = list?.let { list -> safeGet(list, 7) as? Long }
                // The keys match the names of the @ArgName fields in VipCaijinFragment. The three
                // status values come from the bean itself, so every fragment gets the same ones.
                val bundle = bundleOf(
                    "curLevel" to curLevel,
                    "level" to level,
                    "daMa" to daMa,
                    "jinji" to jinji,
                    "week" to week,
                    "month" to month,
                    "year" to year,
                    "jinjiStatus" to rechargeVipRewardInfoBean?.is_level_award,
                    "weekStatus" to rechargeVipRewardInfoBean?.week,
                    "monthStatus" to rechargeVipRewardInfoBean?.month
                )
                val caiJinFragment = VipCaijinFragment()
                caiJinFragment.arguments = bundle
                fragmentList.add(caiJinFragment)

            }
        }
        adapter.notifyDataSetChanged()
        tabView.setData(tabList)
        // tvVipLevel was set in initData, so its text passes the user's current level to the tab
        // view.
        tabView.setUserCurrentLevelData(tvVipLevel.text.toString())
        tabView.notifyDataSetChanged()
        // The end label counts tiers; for example, 10 tiers show VIP10.
        tvVipEnd.text = "VIP${tabList.size}"

        // Here missing info defaults to 1, so the pager opens at index 0. Index curLevel - 1 lines
        // up with that level's tier only when tva lists tiers from VIP1 upward in order.
        val curLevel = Constants.curUserInfo?.vip_recharge ?: 1
        vp.currentItem = curLevel - 1
    }

    override fun initListener() {
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page position maps to a level by adding one, which matches the index chosen at
                // the end of initFragment.
                tvCurrentVip.text = "VIP${position + 1}"
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

        })

        // Swiping up on the details label opens the detail dialog
        tvGotoDetails.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // Only an upward move of more than 50 pixels between down and up opens the
                    // dialog, and nothing opens before the bean has loaded.
                    if (event.y < startY && startY - event.y > 50) {
                        rechargeVipRewardInfoBean?.let {
                            VipDetailDialogFragment(it).show(
                                    supportFragmentManager,
                                    "VipDetailDialogFragment"
                            )
                        }
                    }
                    // Reset so that the next gesture starts fresh.
                    startY = 0F
                }
            }
            // Returning true consumes the ACTION_DOWN, which is what lets the label receive the
            // matching ACTION_UP.
            true
        }
    }

    /**
     * Shows one tier: its level as digit images, how it compares with the user's level, its
     * numbers and three claim buttons. The fields are filled from the bundle built in
     * initFragment.
     */
    class VipCaijinFragment : MyBaseFragment() {

        @ArgName
        private var level: Int = 0

        @ArgName
        private var curLevel: Int = 0

        @ArgName
        private var daMa: Long = 0

        @ArgName
        private var jinji: Long = 0

        @ArgName
        private var week: Long = 0

        @ArgName
        private var month: Long = 0

        @ArgName
        private var year: Long = 0

        /**
         * A status of 1 shows the claim image, but the click handlers return early only when the
         * status is 0.
         */
        @ArgName
        private var jinjiStatus: Int = 0

        @ArgName
        private var weekStatus: Int = 0

        @ArgName
        private var monthStatus: Int = 0
        /**
         * Stops this instance from registering twice if initData runs again.
         */
        private var isRegister = false
        override fun getLayoutId(): Int {
            return R.layout.user_item_vip_info
        }

        override fun onUserVisibilityChanged(userVisible: Boolean) {

        }

        override fun initView() {
            // Single-digit levels put user_v0 in ivGe and the digit in ivShi, so level 7 shows 0
            // then 7. Two-digit levels are split into their digits, so 12 gives user_v1 and
            // user_v2. Longer levels set no digit images.
            if (level.toString().length == 1) {
                ivGe.setImageResource(R.mipmap.user_v0)
                val iv = mContext?.resources?.getIdentifier(
                        "user_v" + level,
                        "mipmap",
                        mContext?.packageName
                )
                if (iv != null) {
                    ivShi.setImageResource(iv)
                }
            } else if (level.toString().length == 2) {
                val str = level.toString()
                val weiShu: String = str.substring(0, 1)
                val geWeiShu: String = str.substring(1)

                val ivWeiShu = mContext?.resources?.getIdentifier(
                        "user_v" + weiShu,
                        "mipmap",
                        mContext?.packageName
                )

                val ivGeWeiShu = mContext?.resources?.getIdentifier(
                        "user_v" + geWeiShu,
                        "mipmap",
                        mContext?.packageName
                )
                if (ivWeiShu != null) {
                    ivGe.setImageResource(ivWeiShu)
                }

                if (ivGeWeiShu != null) {
                    ivShi.setImageResource(ivGeWeiShu)
                }
            }

            when {
                level == curLevel -> {
                    tvCurrent.setImageResource(R.mipmap.user_cj_currentvip)
                }
                level < curLevel -> {
                    tvCurrent.setImageResource(R.mipmap.user_cj_yishengji)
                }
                else -> {
                    tvCurrent.setImageResource(R.mipmap.user_cj_daishengji)
                }
            }
            tvNeeds.text = "需${daMa}打码量"
            // The pattern #0.00 keeps two decimals, so a week value of 88 shows as 88.00.
            val df = DecimalFormat("#0.00")
            upgrade_caijin.text = df.format(jinji)
            week_caijin.text = df.format(week)
            month_caijin.text = df.format(month)
            tvNianShouYiNumber.text = df.format(year)
            // All buttons on lower tiers show the claimed image and all buttons on higher tiers
            // show the unavailable image. Only the current tier's buttons reflect the three
            // statuses.
            if (curLevel > level) {
                ivGetUpgradeCaijin.setImageResource(R.mipmap.user_cj_btn_yilinqu)
                ivGetWeekCaijin.setImageResource(R.mipmap.user_cj_btn_yilinqu)
                ivGetMonthCaijin.setImageResource(R.mipmap.user_cj_btn_yilinqu)
            } else if (curLevel < level) {
                ivGetUpgradeCaijin.setImageResource(R.mipmap.user_cj_btn_bukelingqu)
                ivGetWeekCaijin.setImageResource(R.mipmap.user_cj_btn_bukelingqu)
                ivGetMonthCaijin.setImageResource(R.mipmap.user_cj_btn_bukelingqu)
            } else {
                ivGetUpgradeCaijin.setImageResource(if (jinjiStatus == 1) R.mipmap.user_cj_btn_lingqu else R.mipmap.user_cj_btn_yilinqu)
                ivGetWeekCaijin.setImageResource(if (weekStatus == 1) R.mipmap.user_cj_btn_lingqu else R.mipmap.user_cj_btn_yilinqu)
                ivGetMonthCaijin.setImageResource(if (monthStatus == 1) R.mipmap.user_cj_btn_lingqu else R.mipmap.user_cj_btn_yilinqu)
            }
        }

        override fun initData() {
            // Only the current tier's fragment listens on the bus, since only its buttons can pass
            // the click checks and start a request.
            if (curLevel == level && !isRegister) {
                isRegister = true
                EventBusHelper.register(this)
            }
        }

        /**
         * Records which button started the pending request, as 1, 2 or 3 matching the first
         * argument of rechargeVipReward, so the result updates the right image.
         */
        private var lingquType = 0

        override fun initListener() {
            ivGetUpgradeCaijin.delayClick{
                // The click is ignored when the status is 0 or when this tier is not the user's
                // level.
                if (jinjiStatus == 0 || curLevel != level) {
                    return@delayClick
                }
                lingquType = 1
                showActionLoading()
                Api.rechargeVipReward(1, curLevel)
            }

            ivGetWeekCaijin.delayClick{
                if (weekStatus == 0 || curLevel != level) {
                    return@delayClick
                }
                lingquType = 2
                showActionLoading()
                Api.rechargeVipReward(2, curLevel)
            }

            ivGetMonthCaijin.delayClick{
                if (monthStatus == 0 || curLevel != level) {
                    return@delayClick
                }
                lingquType = 3
                showActionLoading()
                Api.rechargeVipReward(3, curLevel)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun onMessageEvent(event: BusEvent) {
            // On success it refreshes account info, shows a message, sets the status to 0 so a
            // second click returns early, and swaps the matching button image. Other event types
            // are ignored here.
            if (event is RechargeVipRewardEvent) {
                hideActionLoading()
                Api.getAccountInfo()
                showTips("领取成功")
                when (lingquType) {
                    1 -> {
                        jinjiStatus = 0
                        requireView().findViewById<ImageView>(R.id.ivGetUpgradeCaijin).setImageResource(R.mipmap.user_cj_btn_yilinqu)
                    }
                    2 -> {
                        weekStatus = 0
                        requireView().findViewById<ImageView>(R.id.ivGetWeekCaijin).setImageResource(R.mipmap.user_cj_btn_yilinqu)

                    }
                    3 -> {
                        monthStatus = 0
                        requireView().findViewById<ImageView>(R.id.ivGetMonthCaijin).setImageResource(R.mipmap.user_cj_btn_yilinqu)

                    }
                }
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // The same level check used in initData, so unregistering happens only for the
            // fragment that registered; nothing in this class reassigns curLevel or level.
            if (curLevel == level) {
                EventBusHelper.unRegister(this)
            }
        }


    }

}

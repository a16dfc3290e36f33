/*
 * Shows a betting-records screen: a horizontal tab strip over a ViewPager2 with three pages, where
 * tab index and page index are the same and the tab adapter's select flags are kept in step with
 * the current page in both directions. The middle page asks the API for game-record categories for
 * a chosen day range, and the answer arrives through the event bus in processMessageEvent, which
 * fills the totals and the list. The first and third pages only restyle their controls or store
 * the chosen range. Each page and list row is a nested class in this file.
 */
package com.sd02.dobhallv

import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.adapter.FmPagerAdapter
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.FilterTypeModel
import com.sd02.dobhallv.models.GameRecordCategoryBean
import com.sd02.dobhallv.models.GameRecordCategoryListBean
import com.sd02.dobhallv.models.GameRecordListEvent
import com.sd02.dobhallv.models.StringData
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.FilterDayPopupWindow
import kotlinx.android.synthetic.main.fm_betting_game.*
import kotlinx.android.synthetic.main.fm_betting_gift.*
import kotlinx.android.synthetic.main.fm_betting_information.*
import kotlinx.android.synthetic.main.fm_betting_sha_ba_ti_yu.*
import kotlinx.android.synthetic.main.item_betting_game_record.view.*
import kotlinx.android.synthetic.main.item_bettings_tab.view.*
import java.text.DecimalFormat

class BettingInformationFragment : MyBaseFragment() {

    override fun getLayoutId(): Int = R.layout.fm_betting_information

    /**
     * The tab list and the pager must stay the same length and order, because a tab click moves
     * the pager to the same position and a page change selects the tab with the same index.
     */
    override fun initView() {
        rvTabs.apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = BaseAdapter(this@BettingInformationFragment).apply {
                // Register the holder under the hash of its data type name
                ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)?.let {
                    // The key is the hash code of the class name that ReflectUtils.getTypeClass
                    // returns for TabHolder against HolderData. If that call returns null, no
                    // holder is registered for the tab data.
                    holderManager.mItemType2Holder[it.name.hashCode()] = TabHolder::class.java
                }
                setList(ArrayList<StringData>().apply {
                    add(StringData("沙巴体育", false))
                    // Only the second tab starts selected, which matches setCurrentItem(1) below,
                    // so both widgets open on the middle page.
                    add(StringData("游戏", true))
                    add(StringData("礼物", false))
                })
                setOnItemClickListener { _, _, position ->
                    val data = getItem(position) as? StringData ?: return@setOnItemClickListener
                    // Clicking the tab that is already selected does nothing, so the pager is not
                    // asked to scroll to its own page.
                    if (data.select) return@setOnItemClickListener
                    // Every other selected tab is cleared and redrawn before the clicked one is
                    // marked, so one tab stays highlighted.
                    this.data
                        .forEachIndexed { index, item ->
                            item as StringData
                            if (item.select) {
                                item.select = false
                                notifyItemChanged(index)
                            }
                        }
                    data.select = true
                    notifyItemChanged(position)
                    // Changing the page also fires onPageSelected. That callback sets the same
                    // flags again and leaves the tab state unchanged.
                    vp.setCurrentItem(position, true)
                }
            }
        }
        vp.apply {
            adapter = FmPagerAdapter(
                this@BettingInformationFragment, ArrayList<Fragment>()
                    .also { list ->
                        list.add(BettingShaBaTiYuFragment())
                        list.add(BettingGameFragment())
                        list.add(BettingGiftFragment())
                    }
            )
            setCurrentItem(1)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Handles swipes as well as tab clicks. The tab at the new position is marked
                    // and redrawn, and any other tab still flagged is cleared. Tabs that are
                    // already in the right state are not redrawn.
                    rvTabs.adapter.let { it as? BaseAdapter }?.data?.forEachIndexed { index, data ->
                        data as StringData
                        when (index) {
                            position -> {
                                data.select = true
                                rvTabs.adapter.let { it as? BaseAdapter }?.notifyItemChanged(index)
                            }

                            else -> if (data.select) {
                                data.select = false
                                rvTabs.adapter.let { it as? BaseAdapter }?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun initData() {
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }

    /**
     * Draws one tab from its StringData. A selected tab has black text on a white background, and
     * an unselected tab has white text on a black background.
     */
    class TabHolder(viewGroup: ViewGroup) :
        BaseHolder<StringData>(viewGroup, R.layout.item_bettings_tab) {
        override fun convert(data: StringData) {
            itemView.rtvTab.apply {
                setText(data.text)
                setTextColor((if (data.select) "#000000" else "#FFFFFF").toColorInt())
                delegate.setBackgroundColor((if (data.select) "#FFFFFF" else "#000000").toColorInt())
            }
        }

    }

    /**
     * Switches between two status buttons, rtvUnSettle for type 0 and rtvSettled for type 1. Only
     * the button colours change, and no data is requested here.
     */
    class BettingShaBaTiYuFragment : MyBaseFragment() {

        /**
         * Starts at 0. Because changeType returns early when the value does not change, the first
         * click on rtvUnSettle leaves the layout's own initial styling in place.
         */
        private var type = 0

        override fun getLayoutId(): Int = R.layout.fm_betting_sha_ba_ti_yu

        override fun initListener() {
            super.initListener()
            rtvUnSettle.setOnClickListener { changeType(0) }
            rtvSettled.setOnClickListener { changeType(1) }
        }

        override fun initView() {

        }

        private fun changeType(type: Int) {
            if (this.type == type) return
            this.type = type
            // The active button gets white text, a gold fill and a matching stroke. The other
            // button gets grey text, a white fill and a stroke whose alpha byte is 0x8F, which
            // makes it partly see-through.
            rtvUnSettle.setTextColor(if (type == 0) "#FFFFFF".toColorInt() else "#999999".toColorInt())
            rtvSettled.setTextColor(if (type == 1) "#FFFFFF".toColorInt() else "#999999".toColorInt())
            rtvUnSettle.delegate.apply {
                setBackgroundColor(if (type == 0) "#AC8F43".toColorInt() else "#FFFFFF".toColorInt())
                setStrokeColor(if (type == 0) "#AC8F43".toColorInt() else "#8F999999".toColorInt())
            }
            rtvSettled.delegate.apply {
                setBackgroundColor(if (type == 1) "#AC8F43".toColorInt() else "#FFFFFF".toColorInt())
                setStrokeColor(if (type == 1) "#AC8F43".toColorInt() else "#8F999999".toColorInt())
            }
        }

        override fun initData() {
        }

        override fun onUserVisibilityChanged(userVisible: Boolean) {
        }
    }

    /**
     * Lists game-record categories for one day range. A pull-to-refresh or a range change sends a
     * request, and the reply comes back as a bus event.
     */
    class BettingGameFragment : MyBaseFragment() {

        /**
         * Assigned inside initView's adapter setup, so initView has to run before any
         * GameRecordListEvent arrives.
         */
        private lateinit var adapter: BaseAdapter
        /**
         * Day-range index 0 to 3. The same mapping to API strings appears in the refresh listener
         * and in the row click, and any other value falls back to "today".
         */
        private var type = 0

        override fun getLayoutId(): Int = R.layout.fm_betting_game

        /**
         * Returning true is needed so that processMessageEvent receives the ErrorEvent and
         * GameRecordListEvent replies.
         */
        override fun useEventBus(): Boolean = true

        override fun initView() {
            srl.apply {
                setEnableRefresh(true)
                setEnableLoadMore(false)
                setOnRefreshListener {
                    // Only sends the request. The spinner is stopped later in processMessageEvent
                    // when the reply or error event arrives. For example, type 2 sends "7d".
                    Api.gameRecordCategory(
                        when (type) {
                            0 -> "today"
                            1 -> "yesterday"
                            2 -> "7d"
                            3 -> "30d"
                            else -> "today"
                        }
                    )
                }
            }
            rvGameBetting.apply {
                layoutManager = LinearLayoutManager(mContext)
                addItemDecoration(object : RecyclerView.ItemDecoration() {})
                adapter = BaseAdapter(this@BettingGameFragment).apply {
                    // Register the holder under the hash of its data type name
                    ReflectUtils.getTypeClass(GameRecordHolder::class.java, HolderData::class.java)?.let {
                        holderManager.mItemType2Holder[it.name.hashCode()] = GameRecordHolder::class.java
                    }
                    setOnItemClickListener { _, _, position ->
                        val data =
                            getItem(position) as? GameRecordCategoryBean ?: return@setOnItemClickListener
                        // The detail screen gets the row's title, category and plat together with
                        // the current day-range string, so it opens with the same range shown in
                        // this list.
                        go2Next(
                            BettingGameRecordDetailActivity::class.java,
                            ActivityFlag.CAN_BACK.also {
                                it.bundle = bundleOf(
                                    "title" to data.title,
                                    "dayType" to when (type) {
                                        0 -> "today"
                                        1 -> "yesterday"
                                        2 -> "7d"
                                        3 -> "30d"
                                        else -> "today"
                                    },
                                    "gameCategory" to data.game_category,
                                    "plat" to data.plat
                                )
                            }
                        )
                    }
                    this@BettingGameFragment.adapter = this
                }
            }
            // Pressing the label while the popup is open closes it and points the arrow down.
            // Otherwise the arrow points up and the popup is shown, and it is built on first use
            // and reused after that.
            delayClick(tvGameFilterDay) {
                if (ppw?.isShowing == true) {
                    ppw?.dismiss()
                    tvGameFilterDay.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.user_ic_triangle_down_black,
                        0
                    )
                    return@delayClick
                }
                tvGameFilterDay.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.user_ic_triangle_up_s7,
                    0
                )
                if (ppw == null) {
                    ppw = FilterDayPopupWindow(
                        this, ArrayList<FilterTypeModel>()
                            .also { list ->
                                list.add(FilterTypeModel(0, "今天", true))
                                list.add(FilterTypeModel(1, "昨天"))
                                list.add(FilterTypeModel(2, "近7日"))
                                list.add(FilterTypeModel(3, "近30日"))
                            }
                    ) { filterTypeModel ->
                        tvGameFilterDay.text = filterTypeModel.text
                        type = filterTypeModel.id
                        // The new range is read by the refresh listener, so autoRefresh starts a
                        // request for the chosen period.
                        srl.autoRefresh()
                    }
                    // Resets the arrow however the popup closes, including a tap outside it or a
                    // choice made in the list.
                    ppw?.setOnDismissListener {
                        tvGameFilterDay.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.user_ic_triangle_down_black,
                            0
                        )
                    }
                }
                ppw?.showAsDropDown(tvGameFilterDay)
            }
        }

        override fun initData() {
            // Loads only for a logged-in user, and always for "today". That matches type 0, so the
            // list and the popup's default entry agree.
            if (isLogin()) {
                showActionLoading()
                Api.gameRecordCategory("today")
            }
        }

        override fun processMessageEvent(event: BusEvent) {
            // The loading indicator is hidden for any bus event, including events this page does
            // not handle.
            hideActionLoading()
            if (event is ErrorEvent) {
                srl.finishRefresh()
                // The refresh is finished before the error is shown, so the pull spinner stops on
                // failure too.
                event.error?.let { showTips(it) }
            } else if (event is GameRecordListEvent) {
                srl.finishRefresh()
                // If body is null, the refresh still ends, but the totals and the list keep their
                // previous contents.
                event.bean.body
                    ?.let {
                        tvGameCountTitle.text = "总计：${it.all_num}单"
                        tvGameTotalMoney.text = "投注金额：${it.all_deal_money}CNY"
                        tvGameWin.text = "输赢：${it.all_win_money}CNY"
                        adapter.setList(it.data)
                    }
            }
        }

        override fun onUserVisibilityChanged(userVisible: Boolean) {
        }

        private var ppw: FilterDayPopupWindow? = null
    }

    /**
     * Keeps a day-range popup for gift records. Picking an entry updates the label and stores the
     * range index, and this page sends no request.
     */
    class BettingGiftFragment : MyBaseFragment() {

        private var type = 0

        override fun getLayoutId(): Int = R.layout.fm_betting_gift

        override fun initView() {
            // Works like the game page's filter: it toggles the popup, swaps the arrow icon, and
            // builds the popup on first use.
            delayClick(tvGiftFilterDay) {
                if (ppw?.isShowing == true) {
                    ppw?.dismiss()
                    tvGiftFilterDay.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.user_ic_triangle_down_black,
                        0
                    )
                    return@delayClick
                }
                tvGiftFilterDay.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.user_ic_triangle_up_s7,
                    0
                )
                if (ppw == null) {
                    ppw = FilterDayPopupWindow(
                        this, ArrayList<FilterTypeModel>()
                            .also { list ->
                                list.add(FilterTypeModel(0, "今天", true))
                                list.add(FilterTypeModel(1, "昨天"))
                                list.add(FilterTypeModel(2, "近7日"))
                                list.add(FilterTypeModel(3, "近30日"))
                            }
                    ) { filterTypeModel ->
                        tvGiftFilterDay.text = filterTypeModel.text
                        type = filterTypeModel.id
                    }
                    ppw?.setOnDismissListener {
                        tvGiftFilterDay.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.user_ic_triangle_down_black,
                            0
                        )
                    }
                }
                ppw?.showAsDropDown(tvGiftFilterDay)
            }
        }

        override fun initData() {
        }

        override fun onUserVisibilityChanged(userVisible: Boolean) {
        }

        private var ppw: FilterDayPopupWindow? = null
    }

    /**
     * Binds one game-record category row.
     */
    class GameRecordHolder(viewGroup: ViewGroup) :
        BaseHolder<GameRecordCategoryBean>(viewGroup, R.layout.item_betting_game_record) {
        override fun convert(data: GameRecordCategoryBean) {
            // The icon is picked by the game_category string, and any unlisted or null category
            // gets the last icon.
            itemView.ivGamePlat.setImageResource(
                when (data.game_category) {
                    "ele" -> R.mipmap.main_order_platform_dz
                    "fish" -> R.mipmap.main_order_platform_by
                    "chese" -> R.mipmap.main_order_platform_qp
                    "sport" -> R.mipmap.main_order_platform_ty
                    "video" -> R.mipmap.main_order_platform_sx
                    else -> R.mipmap.main_order_platform_cz
                }
            )
            itemView.tvGamePlat.text = data.title
            // The pattern "#0.00" always prints two decimals and at least one integer digit. For
            // example, 1234.5 prints as "1234.50" and 0.5 prints as "0.50".
            val dcf = DecimalFormat("#0.00")
            itemView.tvBettingMoney.text = "投注金额：" +
                    dcf.format(data.deal_money_sum)
            // Only strictly positive winnings get a "+" prefix, so 12.3 shows as "+12.30".
            // Negative values already carry "-" from the format, so -5 shows as "-5.00", and zero
            // shows as "0.00".
            itemView.tvWinNum.text = if (data.win_money_sum > 0)
                "+" + dcf.format(data.win_money_sum)
            else
                dcf.format(data.win_money_sum)
            itemView.tvWinNum
                .setTextColor((if (data.win_money_sum > 0) "#D60F08" else "#367C40").toColorInt())
            itemView.tvBettingCount.text = data.num.toString()
        }

    }
}

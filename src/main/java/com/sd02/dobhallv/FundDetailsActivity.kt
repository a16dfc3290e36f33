/*
 * Shows fund records in four paged lists, one per time range, with a filter panel of record types
 * that applies to all pages at once. The activity builds the pages, ties them to the tabs and, on
 * confirm, pushes the chosen type into each page through setDataType; only the page on screen
 * fetches at once, while the others clear and fetch on their next resume. Every fetch goes through
 * Api.bankRecord after pushing the page's dayType onto bankRecordAskers. Replies arrive as bus
 * events that every page sees, and bankRecordAsker matches each reply to the oldest ask so that
 * only that page renders it with DetailsHolder.
 */
package com.sd02.dobhallv

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.adapter.FilterTypeHolder
import com.sd02.dobhallv.adapter.PagerAdapter
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.models.BankRecordBean
import com.sd02.dobhallv.models.BankRecordEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.FilterTypeModel
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.Tag
import kotlinx.android.synthetic.main.fm_fund_details.*
import kotlinx.android.synthetic.main.fm_list.*
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FundDetailsActivity : MyBaseActivity() {

    /**
     * Kept in page order, so index i holds dayType i; the confirm handler loops over it to apply a
     * filter to every page.
     */
    private val fragmentList = arrayListOf<FundDetailsListFragment>()

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The dayType values must match page positions 0..3 and the order of titleList. Routing of
        // events other than bank-record replies compares dayType with vp.currentItem.
        var f = FundDetailsListFragment().apply {
            arguments = bundleOf("dayType" to 0)
        }
        fragmentList.add(f)
        f = FundDetailsListFragment().apply {
            arguments = bundleOf("dayType" to 1)
        }
        fragmentList.add(f)
        f = FundDetailsListFragment().apply {
            arguments = bundleOf("dayType" to 2)
        }
        fragmentList.add(f)
        f = FundDetailsListFragment().apply {
            arguments = bundleOf("dayType" to 3)
        }
        fragmentList.add(f)
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
        vp.adapter = PagerAdapter(this, fragmentList)
        // A limit of 4 with four pages keeps every page alive once created, so each page's filter
        // and rows survive tab switches.
        vp.offscreenPageLimit = 4
        //第一步：viewpage2+TabLayout,调用TabLayoutMediator
        val titleList = ArrayList<String>().also {
            it.add("今日")
            it.add("昨日")
            it.add("近7日")
            it.add("近30日")
        }
        val tl = tabLayout
        val vp2 = vp
        // Tab i gets titleList[i], so the titles line up with dayType i.
        val layzyStyleMediator = TabLayoutMediator(tl, vp2) { tab: TabLayout.Tab, position: Int ->
            tab.text = titleList[position]
        }
        //第二步：TabLayoutMediator.attach()
        layzyStyleMediator.attach()

        // 类型选择
        rvTypes.layoutManager = GridLayoutManager(this, 3)
        rvTypes.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        val adapter = BaseAdapter(this)
        // register the holder under the hash of its data class name
        val holderManager = adapter.holderManager
        val typeClass = ReflectUtils.getTypeClass(FilterTypeHolder::class.java, HolderData::class.java)
        if (typeClass != null) {
            holderManager.mItemType2Holder[typeClass.name.hashCode()] = FilterTypeHolder::class.java
        }
        val list = ArrayList<FilterTypeModel>()
        // Each model's first value is the number setDataType turns into a category string, so
        // these numbers and that when block must stay in step; only this first entry starts
        // selected.
        list.add(FilterTypeModel(0, "全部", true))
        list.add(FilterTypeModel(1, "存款"))
        list.add(FilterTypeModel(2, "提现"))
        list.add(FilterTypeModel(3, "平台结算"))
        list.add(FilterTypeModel(4, "人工存入"))
        list.add(FilterTypeModel(5, "活动优惠"))
        list.add(FilterTypeModel(6, "人工取款"))
        list.add(FilterTypeModel(7, "领取洗码"))
        list.add(FilterTypeModel(8, "赠送彩金"))
        list.add(FilterTypeModel(9, "领取佣金"))
        list.add(FilterTypeModel(10, "保险箱记录"))
        list.add(FilterTypeModel(11, "虚拟币记录"))
        list.add(FilterTypeModel(12, "结算入款"))
        list.add(FilterTypeModel(13, "红包"))
        list.add(FilterTypeModel(14, "任务奖金"))
        adapter.setList(list)
        // Keeps one type selected: a tap on the selected item does nothing; otherwise the old
        // selection is cleared and redrawn before the tapped item is marked.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val model = item as? FilterTypeModel ?: return@setOnItemClickListener
            if (model.select) return@setOnItemClickListener
            // The labelled run lets return@loop stop at the first selected item, which relies on
            // there being at most one.
            run loop@{
                adapter.data.forEachIndexed { index, data ->
                    val model = data as FilterTypeModel
                    if (model.select) {
                        model.select = false
                        adapter.notifyItemChanged(index)
                        return@loop
                    }
                }
            }
            model.select = true
            adapter.notifyItemChanged(position)
        }
        rvTypes.adapter = adapter
    }

    override fun getLayoutId(): Int = R.layout.fm_fund_details

    override fun initData() {

    }

    override fun initListener() {
        delayClick(ivBack) { back2Pre() }
        // Toggles the panel by its current visibility and swaps the arrow icon to match.
        delayClick(tvFilter) {
            if (flFilter.isVisible) {
                flFilter.setGone(false)
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.user_ic_triangle_down_s7, 0)
            } else {
                flFilter.setGone(true)
                tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.user_ic_triangle_up_s7, 0)
            }
        }
        // Tapping the panel area does the same as tapping tvFilter while the panel is visible.
        delayClick(flFilter) {
            flFilter.setGone(false)
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.user_ic_triangle_down_s7, 0)
        }
        // Resets the selection to the first entry; for index 0, return@forEachIndexed only skips
        // to the next item, so the loop still clears every other selected entry. Nothing is
        // fetched until confirm.
        delayClick(rtvReset) {
            val adapter = rvTypes.adapter as? BaseAdapter ?: return@delayClick
            adapter.data?.forEachIndexed { index, data ->
                val model = data as FilterTypeModel
                if (index == 0) {
                    model.select = true
                    adapter.notifyItemChanged(0)
                    return@forEachIndexed
                }
                if (model.select) {
                    model.select = false
                    adapter.notifyItemChanged(index)
                }
            }
        }
        // Applies the first selected type to every page, then hides the panel the same way as the
        // toggle. With no adapter or no selection, only the panel changes.
        delayClick(rtvConfirm) {
            val adapter = rvTypes.adapter as? BaseAdapter
            val selectType = adapter?.data?.firstOrNull { type -> (type as FilterTypeModel).select } as FilterTypeModel?
            selectType?.let {
                fragmentList.forEach { fm ->
                    fm.setDataType(it.title, it.type)
                }
            }
            flFilter.setGone(false)
            tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.user_ic_triangle_down_s7, 0)
        }
    }

    /**
     * Pages compare this with their dayType to decide whether they are the one on screen.
     */
    fun getCurIndex() = vp.currentItem

    /** dayType of each page that asked for bank records, oldest first. Replies come back in that order. */
    val bankRecordAskers = ArrayDeque<Int>()
    /**
     * Caches the last reply event with the dayType taken for it, so repeat calls for the same
     * event get the same answer.
     */
    private var bankRecordReply: Pair<BusEvent, Int?>? = null

    /** The page that asked for this reply. Every page calls this with the same event, and only the first call takes it off the queue. */
    fun bankRecordAsker(event: BusEvent): Int? {
        // Compares by identity, so a new event object always takes the next ask even if it equals
        // the last one. Example: asks from pages 0 then 2 leave [0, 2]; reply E1 takes 0 and every
        // page calling with E1 gets 0; reply E2 then takes 2. With an empty queue the result is
        // null and no page matches.
        if (bankRecordReply?.first !== event) bankRecordReply = event to bankRecordAskers.removeFirstOrNull()
        return bankRecordReply?.second
    }

    /**
     * One list page of records for a fixed time range: initData sets the range from dayType,
     * onResume makes the first fetch, and refresh, load-more and setDataType fetch again with the
     * stored category and page index.
     */
    class FundDetailsListFragment : MyBaseFragment() {

        private var adapter: BaseAdapter? = null

        @ArgName
        private var dayType = 0

        /**
         * Set once the first fetch is sent; setDataType clears it on hidden pages so their next
         * onResume fetches with the new category.
         */
        private var isLoad = false
        /**
         * Read by DetailsHolder as the type text shown on every row of this page.
         */
        var dataTypeStr = "全部"

        /**
         * 1-based page number sent with each request; raised before a load-more and lowered again
         * if that request fails.
         */
        private var bankRecordPageIndex = 1
        /**
         * Starts empty and changes only in setDataType.
         */
        private var bankRecordCategory = ""
        private var bankRecordStartTime = ""
        private var bankRecordEndTime = ""

        override fun getLayoutId(): Int = R.layout.fm_list

        override fun initData() {
            // Fixes the date range once, from the clock at setup time; both ends go through
            // TimeUtils.dateToString.
            when (dayType) {
                0 -> {
                    // Today: start and end both come from the current time.
                    bankRecordStartTime = TimeUtils.dateToString(Date(System.currentTimeMillis()))
                    bankRecordEndTime = TimeUtils.dateToString(Date(System.currentTimeMillis()))
                }
                1 -> {
                    // One day is 86,400,000 ms, which still fits in an Int.
                    val time = Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24)
                    val dayStr = TimeUtils.dateToString(time)
                    bankRecordStartTime = dayStr
                    bankRecordEndTime = dayStr
                }
                2 -> {
                    val time = Date(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7)
                    bankRecordStartTime = TimeUtils.dateToString(time)
                    bankRecordEndTime = TimeUtils.dateToString(Date(System.currentTimeMillis()))
                }
                3 -> {
                    // Thirty days is 2,592,000,000 ms, past the Int range, so this product and the
                    // 7-day one start from a Long.
                    val time = Date(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30)
                    bankRecordStartTime = TimeUtils.dateToString(time)
                    bankRecordEndTime = TimeUtils.dateToString(Date(System.currentTimeMillis()))
                }
            }
        }

        override fun initView() {
            // Load-more stays off until a first reply shows there are more rows than loaded.
            srl.setEnableRefresh(true)
            srl.setEnableLoadMore(false)
            rv.layoutManager = LinearLayoutManager(mContext)
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
            val adapter = BaseAdapter(this)
            // register the holder under the hash of its data class name
            val holderManager = adapter.holderManager
            val typeClass = ReflectUtils.getTypeClass(DetailsHolder::class.java, HolderData::class.java)
            if (typeClass != null) {
                holderManager.mItemType2Holder[typeClass.name.hashCode()] = DetailsHolder::class.java
            }
            rv.adapter = adapter
            // Shown by the adapter while the list has no rows, including after setDataType clears
            // a hidden page.
            val emptyView = layoutInflater.inflate(R.layout.view_list_empty, rv, false)
            adapter.setEmptyView(emptyView)
            this.adapter = adapter
        }

        override fun initListener() {
            srl.setOnRefreshListener {
                // A pull to refresh restarts at page 1 and turns load-more off until the reply
                // decides whether more rows exist.
                bankRecordPageIndex = 1
                (mActivity as? FundDetailsActivity)?.bankRecordAskers?.addLast(dayType)
                // Page size is 10 here and in every other call.
                Api.bankRecord(bankRecordCategory, bankRecordStartTime, bankRecordEndTime, bankRecordPageIndex, 10)
                srl?.setEnableLoadMore(false)
            }
            srl.setOnLoadMoreListener {
                // The index goes up before the request; the error branch lowers it again so the
                // next load-more asks for the same page.
                bankRecordPageIndex += 1
                (mActivity as? FundDetailsActivity)?.bankRecordAskers?.addLast(dayType)
                Api.bankRecord(bankRecordCategory, bankRecordStartTime, bankRecordEndTime, bankRecordPageIndex, 10)
            }
        }

        override fun processMessageEvent(event: BusEvent) {
            val curIndex = (mActivity as? FundDetailsActivity)?.getCurIndex()
            // Every page gets the same bus events, and a response does not say which page asked
            // for it. A bank-record reply goes to the page that asked, by the order of the asks;
            // any other event only to the page whose dayType equals the pager's current item.
            if (event is BankRecordEvent || (event is ErrorEvent && event.tag == Tag.bank_record_json)) {
                // Every page must call bankRecordAsker for a bank-record event, so that the first
                // caller takes the ask and the rest reuse it.
                if ((mActivity as? FundDetailsActivity)?.bankRecordAsker(event) != dayType) return
            } else if (curIndex != dayType) return
            // Only the page that passed the checks above hides the loading indicator and handles
            // the event.
            hideActionLoading()
            when (event) {
                is ErrorEvent -> {
                    event.error?.let { error -> showTips(error) }
                    // Page index 1 means the failed request was a refresh, a first fetch or a new
                    // filter.
                    if (bankRecordPageIndex == 1) {
                        srl?.finishRefresh()
                    } else {
                        bankRecordPageIndex -= 1
                        srl?.finishLoadMore()
                    }
                }
                is BankRecordEvent -> {
                    event.bankRecordListBean.body?.let { body ->
                        body.data?.let { data ->
                            if (bankRecordPageIndex == 1) {
                                // Page 1 replaces the list and later pages append.
                                adapter?.setList(data)
                            } else {
                                adapter?.addData(data)
                            }
                        }
                        val total = body.page?.total
                        // Once the loaded row count reaches body.page.total, load-more is turned
                        // off. Example: total 23 is reached after three pages of 10, 10 and 3
                        // rows.
                        if (total == adapter?.data?.size) {
                            srl?.setEnableLoadMore(false)
                        }
                    }
                    if (bankRecordPageIndex == 1) {
                        srl?.finishRefresh()
                        // After a first page, load-more is on only while total differs from the
                        // rows held: total 23 with 10 rows enables it, total 4 with 4 rows does
                        // not.
                        srl?.setEnableLoadMore(event.bankRecordListBean.body?.page?.total != adapter?.data?.size)
                    } else {
                        srl?.finishLoadMore()
                    }
                }
            }
        }

        override fun useEventBus() = true

        /**
         * Called by the activity on every page when a filter is confirmed; the type number picks
         * the category string sent to Api.bankRecord, and any number outside 1 to 14 gives an
         * empty category.
         */
        fun setDataType(dataTypeStr: String, dataType: Int) {
            this.dataTypeStr = dataTypeStr
            bankRecordCategory = when (dataType) {
                1 -> "recharge"
                2 -> "withdraw"
                3 -> "plat_switch"
                4 -> "hand"
                5 -> "activity"
                6 -> "hand_out"
                7 -> "back_money"
                8 -> "winnings"
                9 -> "commission"
                10 -> "safe"
                11 -> "crypto"
                12 -> "settle"
                13 -> "red"
                14 -> "task"
                else -> ""
            }
            // a new filter always starts from the first page
            bankRecordPageIndex = 1
            val curIndex = (mActivity as? FundDetailsActivity)?.getCurIndex()
            // A page not on screen only clears its rows and marks itself unloaded, so its request
            // waits for its next onResume.
            if (curIndex != dayType) {
                adapter?.setList(null)
                isLoad = false
                return
            }
            (mActivity as? FundDetailsActivity)?.bankRecordAskers?.addLast(dayType)
            Api.bankRecord(bankRecordCategory, bankRecordStartTime, bankRecordEndTime, bankRecordPageIndex, 10)
        }

        override fun onResume() {
            super.onResume()
            // Sends the first fetch only once; later resumes do nothing unless setDataType has
            // reset isLoad.
            if (!isLoad) {
                isLoad = true
                (mActivity as? FundDetailsActivity)?.bankRecordAskers?.addLast(dayType)
                Api.bankRecord(bankRecordCategory, bankRecordStartTime, bankRecordEndTime, bankRecordPageIndex, 10)
            }
        }

        override fun onUserVisibilityChanged(visible: Boolean) {

        }
    }

    /**
     * Binds one record row: the type text is the page's filter title, the time is reparsed into a
     * shorter month-day form, the amount gets two decimals and a colour by sign, and status -1
     * shows success while any other value shows failure.
     */
    class DetailsHolder(parent: ViewGroup) : BaseHolder<BankRecordBean>(parent, R.layout.item_fun_details) {
        @SuppressLint("SetTextI18n")
        override fun convert(data: BankRecordBean) {
            // mBaseV is cast to the list page; if it is not one, the type text is null.
            val type = (mBaseV as? FundDetailsListFragment)?.dataTypeStr
            itemView.findViewById<TextView>(R.id.tvType).text = type
            val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)
            val formatter1 = SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA)
            // A null action_time leaves the time text null.
            val date = data.action_time?.let { time -> formatter.parse(time) }
            val time = date?.let { formatter1.format(it) }
            itemView.findViewById<TextView>(R.id.tvTime).text = time
            // Formats with at least one integer digit and exactly two decimals, so 5 becomes 5.00
            // and 0.5 becomes 0.50.
            val money = DecimalFormat("#0.00").format(BigDecimal(data.action_money))
            itemView.findViewById<TextView>(R.id.tvMoney).text = money
            // Amounts above zero get one colour; zero and negative amounts get the other.
            itemView.findViewById<TextView>(R.id.tvMoney).setTextColor(Color.parseColor(if (data.action_money > 0) "#A40E10" else "#2E8D33"))
            itemView.findViewById<TextView>(R.id.tvInfo).text = data.action_type
            if (data.status == -1) {
                itemView.findViewById<TextView>(R.id.tvStatus).text = "成功"
                itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#265195"))
            } else {
                itemView.findViewById<TextView>(R.id.tvStatus).text = "失败"
                itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#999999"))
            }
        }
    }
}

/*
 * Lists rakeback records for one of four day ranges chosen by tab, paging 10 rows at a time
 * through Api.thirdplatformBackmoneyRecordV2, with pull-to-refresh. dateType and pageIndex hold
 * the current request. load sets pageIndex before sending, and processMessageEvent uses it to
 * decide whether the reply replaces or extends the list and which refresh state to end. Tapping a
 * row requests its detail by back_time and game_category, and the reply opens
 * RecordDetailDialogFragment with one row per platform. Amounts show two decimals and rates show
 * as sent.
 */
package com.sd02.dobhallv

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.BackMoneyRecordDetailEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.XiMaDetailBean
import com.sd02.dobhallv.models.XiMaRecordEvent
import com.sd02.dobhallv.models.XiMaRecordItemBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.Tag
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.act_rakeback_record_list.*

/**
 * 返水记录: the rakeback paid per day and game category; a row opens the per-platform detail.
 */
class RakebackRecordListActivity : MyBaseActivity() {

    private lateinit var adapter: BaseAdapter

    // The same day codes the betting records use, in tab order.
    private val dateTypes = arrayOf("today", "yesterday", "7d", "30d")
    // titles and dateTypes are matched by index: tab position n loads dateTypes[n], so tab 2 "近7日"
    // sends "7d".
    private val titles = arrayOf("今日", "昨日", "近7日", "近30日")

    // Starts on the first tab's code, so the first load matches the first tab.
    private var dateType = dateTypes[0]
    // Counts from 1 and is set by load before each request.
    private var pageIndex = 1

    override fun getLayoutId(): Int = R.layout.act_rakeback_record_list

    override fun useEventBus(): Boolean = true

    override fun initView() {
        titles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }

        srl.setEnableRefresh(true)
        // Load-more stays off until a page reply shows that rows remain.
        srl.setEnableLoadMore(false)
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        adapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(RecordHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = RecordHolder::class.java
            }
        }
        rv.adapter = adapter
        // The adapter shows this view while its list is empty, for example right after a tab
        // switch clears it.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, rv, false))
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                dateType = dateTypes[tab.position]
                // Clears the old range's rows at once, so they are not shown under the new tab
                // while page 1 loads.
                adapter.setList(null)
                load(1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        srl.setOnRefreshListener {
            // Turned off during a refresh and turned back on only by the reply, according to the
            // total it reports.
            srl.setEnableLoadMore(false)
            load(1)
        }
        srl.setOnLoadMoreListener {
            // pageIndex advances inside load. If that page fails, the ErrorEvent branch steps it
            // back, so the next load-more asks for the same page again.
            load(pageIndex + 1)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as? XiMaRecordItemBean ?: return@setOnItemClickListener
            showActionLoading()
            // The detail is keyed by the row's back_time and game_category, and the loading
            // indicator ends on the next event.
            Api.backmoneyRecordDetailXpj(item.back_time, item.game_category)
        }
    }

    override fun initData() {
        showActionLoading()
        load(1)
    }

    private fun load(index: Int) {
        pageIndex = index
        // The page size is 10.
        Api.thirdplatformBackmoneyRecordV2(pageIndex, 10, dateType)
    }

    override fun processMessageEvent(event: BusEvent) {
        // Every event ends the loading indicator, whichever request started it.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> {
                // Only an error tagged with the record list rolls back the page, so a failed page
                // 3 leaves pageIndex at 2. Both refresh states are finished because the failed
                // request could have been either.
                if (event.tag == Tag.thirdplatform_backmoney_record && pageIndex > 1) pageIndex -= 1
                srl.finishRefresh()
                srl.finishLoadMore()
                event.error?.let { showTips(it) }
            }
            is XiMaRecordEvent -> {
                event.bean.body?.let { body ->
                    body.data?.let { data ->
                        if (pageIndex == 1) adapter.setList(data) else adapter.addData(data)
                    }
                    // Load-more stays on until every row of page.total is shown.
                    val total = body.page?.total ?: 0
                    // With total 25, for example, 10 and then 20 rows keep load-more on, and 25
                    // rows after page 3 turn it off. A missing page or total counts as 0 and turns
                    // it off.
                    srl.setEnableLoadMore(adapter.data.size < total)
                }
                // Page 1 comes from the first load, a refresh or a tab change, and later pages
                // come from load-more, so this ends whichever indicator started the request.
                if (pageIndex == 1) srl.finishRefresh() else srl.finishLoadMore()
            }
            is BackMoneyRecordDetailEvent -> {
                // A reply without a body opens no dialog.
                val list = event.bean.body ?: return
                RecordDetailDialogFragment(list).show(supportFragmentManager, "RecordDetailDialogFragment")
            }
        }
    }

    class RecordHolder(viewGroup: ViewGroup) : BaseHolder<XiMaRecordItemBean>(viewGroup, R.layout.item_rakeback_record) {
        override fun convert(data: XiMaRecordItemBean) {
            // "#0.00" keeps two decimals and at least one integer digit, so 1234.5 becomes
            // "1234.50" and 0.456 becomes "0.46"; DecimalFormat rounds half-even by default.
            val df = DecimalFormat("#0.00")
            itemView.findViewById<TextView>(R.id.tvName).text = data.name
            itemView.findViewById<TextView>(R.id.tvTime).text = data.back_time
            itemView.findViewById<TextView>(R.id.tvDealMoney).text = df.format(BigDecimal(data.deal_money))
            // The rate is shown as sent, without rounding it away.
            itemView.findViewById<TextView>(R.id.tvBackRate).text = BigDecimal(data.back_rate.toString()).stripTrailingZeros().toPlainString()
            itemView.findViewById<TextView>(R.id.tvBackMoney).text = df.format(BigDecimal(data.back_money))
        }
    }

    /**
     * Per-platform rows of one rakeback record: bet amount, rate and rakeback.
     */
    class RecordDetailDialogFragment(private val list: List<XiMaDetailBean>) : BaseDialogFragment() {
        /**
         * Android recreates a fragment through its no-argument constructor. This one supplies an
         * empty list and sets rebuilt, so a recreated dialog shows no rows.
         */
        constructor() : this(emptyList()) { rebuilt = true }

        override fun getLayoutId(): Int = R.layout.dialog_rakeback_record_detail

        override fun onStart() {
            super.onStart()
            // The window exists by onStart, so both dimensions are set to MATCH_PARENT here and
            // the dialog fills the screen.
            val window = dialog?.window
            val attributes = window?.attributes
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = attributes
        }

        override fun initView() {
            requireView().findViewById<TextView>(R.id.tvClose).delayClick {
                dismissAllowingStateLoss()
            }
            val rvDetail = requireView().findViewById<RecyclerView>(R.id.rvDetail)
            rvDetail.layoutManager = LinearLayoutManager(requireContext())
            val adapter = BaseAdapter(this)
            ReflectUtils.getTypeClass(DetailHolder::class.java, HolderData::class.java)?.let {
                adapter.holderManager.mItemType2Holder[it.name.hashCode()] = DetailHolder::class.java
            }
            rvDetail.adapter = adapter
            adapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, rvDetail, false))
            // An empty list shows the empty view instead of rows.
            adapter.setList(list)
        }
    }

    class DetailHolder(viewGroup: ViewGroup) : BaseHolder<XiMaDetailBean>(viewGroup, R.layout.item_rakeback_record_detail) {
        override fun convert(data: XiMaDetailBean) {
            val df = DecimalFormat("#0.00")
            itemView.findViewById<TextView>(R.id.tvPlat).text = data.plat
            itemView.findViewById<TextView>(R.id.tvDm).text = df.format(BigDecimal(data.dm))
            // stripTrailingZeros followed by toPlainString turns 0.50 into "0.5" and 10.0 into
            // "10" rather than "1E+1".
            itemView.findViewById<TextView>(R.id.tvBr).text = BigDecimal(data.br.toString()).stripTrailingZeros().toPlainString()
            itemView.findViewById<TextView>(R.id.tvBm).text = df.format(BigDecimal(data.bm))
        }
    }
}

/*
 * Shows a paged list of bets with the range's totals. The arguments fix the day range, the
 * category and the platform. request sends them along with a page number. processMessageEvent
 * fills the totals and then replaces or extends the list. Pull-to-refresh asks for page 1, and
 * load-more asks for pageIndex + 1. pageIndex is taken from the reply, not from the request. Both
 * the error event and the list event finish loading, refresh and load-more, so no indicator is
 * left running.
 */
package com.sd02.dobhallv

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.GameRecordDetailBean
import com.sd02.dobhallv.models.GameRecordDetailListEvent
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.act_betting_game_record_detail.*
import java.text.DecimalFormat

/**
 * The bets of one game category and platform over the day range chosen on the betting page,
 * paged by 10, with the range's totals.
 */
class BettingGameRecordDetailActivity : MyBaseActivity() {

    /**
     * Shown as the page title unchanged; null leaves the title view empty.
     */
    @ArgName("title")
    private var recordTitle: String? = null

    /** today / yesterday / 7d / 30d */
    @ArgName
    private var dayType: String? = null

    @ArgName
    private var gameCategory: String? = null

    @ArgName
    private var plat: String? = null

    private lateinit var adapter: BaseAdapter
    /**
     * Holds the page the last reply reported; load-more asks for the one after it.
     */
    private var pageIndex = 1

    override fun getLayoutId(): Int = R.layout.act_betting_game_record_detail

    override fun useEventBus(): Boolean = true

    override fun initView() {
        tvRecordDetailTitle.text = recordTitle
        rvRecordDetail.layoutManager = LinearLayoutManager(this)
        adapter = BaseAdapter(this)
        ReflectUtils.getTypeClass(RecordDetailHolder::class.java, HolderData::class.java)?.let {
            adapter.holderManager.mItemType2Holder[it.name.hashCode()] = RecordDetailHolder::class.java
        }
        adapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, rvRecordDetail, false))
        rvRecordDetail.adapter = adapter
        srlRecordDetail.setEnableRefresh(true)
        // Load-more stays off until a reply says there are more pages.
        srlRecordDetail.setEnableLoadMore(false)
    }

    override fun initListener() {
        ivRecordDetailBack.delayClick { back2Pre() }
        srlRecordDetail.setOnRefreshListener { request(1) }
        srlRecordDetail.setOnLoadMoreListener { request(pageIndex + 1) }
    }

    override fun initData() {
        showActionLoading()
        request(1)
    }

    private fun request(page: Int) {
        // An empty win type asks for every bet, won or lost.
        Api.gameRecordDetail(dayType ?: "today", gameCategory ?: "", plat ?: "", "", page)
    }

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ErrorEvent -> {
                hideActionLoading()
                srlRecordDetail.finishRefresh()
                srlRecordDetail.finishLoadMore()
                event.error?.let { showTips(it) }
            }
            is GameRecordDetailListEvent -> {
                hideActionLoading()
                srlRecordDetail.finishRefresh()
                srlRecordDetail.finishLoadMore()
                val body = event.bean.body ?: return
                val page = body.page
                val dcf = DecimalFormat("#0.00")
                page?.let {
                    tvRecordDetailCount.text = "总计：${it.total}单"
                    tvRecordDetailDealMoney.text = "投注金额：${dcf.format(it.all_deal_money)}CNY"
                    tvRecordDetailWinMoney.text = "输赢：${dcf.format(it.all_win_money)}CNY"
                }
                // A reply without page info counts as page 1, so its data replaces the list. A
                // missing pagecount counts as 0 and turns load-more off. Example: pageindex 2 of
                // pagecount 3 appends and keeps load-more on. Pageindex 3 of 3 appends and turns
                // it off.
                pageIndex = page?.pageindex ?: 1
                // setList takes body.data even when it is null; addData gets an empty list
                // instead.
                if (pageIndex <= 1) adapter.setList(body.data) else adapter.addData(body.data ?: emptyList())
                srlRecordDetail.setEnableLoadMore(pageIndex < (page?.pagecount ?: 0))
            }
        }
    }

    class RecordDetailHolder(viewGroup: ViewGroup) :
        BaseHolder<GameRecordDetailBean>(viewGroup, R.layout.item_game_record_detail) {
        override fun convert(data: GameRecordDetailBean) {
            // Amounts show two decimals. Only win_money above zero gets a plus sign and the first
            // colour; zero or below shows as is in the second colour. Example: 12.5 becomes
            // +12.50, and -3 becomes -3.00.
            val dcf = DecimalFormat("#0.00")
            // Falls back to title when game_name is null.
            itemView.findViewById<TextView>(R.id.tvDetailGameName).text = data.game_name ?: data.title
            itemView.findViewById<TextView>(R.id.tvDetailTime).text = data.end_time
            itemView.findViewById<TextView>(R.id.tvDetailDesk).text = data.desk_uuid
            itemView.findViewById<TextView>(R.id.tvDetailDealMoney).text =
                "投注：" + dcf.format(data.deal_money)
            itemView.findViewById<TextView>(R.id.tvDetailWinMoney).apply {
                // Same colours and sign as the category rows of the betting page.
                text = if (data.win_money > 0) "+" + dcf.format(data.win_money) else dcf.format(data.win_money)
                setTextColor((if (data.win_money > 0) "#D60F08" else "#367C40").toColorInt())
            }
        }
    }
}

/*
 * Lists the user's withdrawal records for the past month, with pull to refresh. getRecord builds a
 * date range and calls Api.getWithdrawRecords. The reply arrives later as a WithdrawRecordEvent on
 * the event bus, which is enabled by useEventBus. processMessageEvent fills the adapter and stops
 * both the loading indicator and the refresh. Tapping an item's details view opens a dialog for
 * that record.
 */
package com.sd02.dobhallv

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.WithdrawRecordBean
import com.sd02.dobhallv.models.WithdrawRecordEvent
import com.sd02.dobhallv.models.WithdrawRecordListBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.WithdrawRecordDetailDialogFragment
import java.util.Calendar

class WithdrawRecordsActivity : MyBaseActivity() {

    private lateinit var adapter: BaseAdapter

    /**
     * Status 0 and 4 show as waiting and 1 as approved, in gold. Status 2 shows as withdrawal
     * returned and 3 as returned by finance, in red. Any other code shows the record's remark in
     * red.
     */
    class WithdrawHolder(viewGroup: ViewGroup) : BaseHolder<WithdrawRecordBean>(viewGroup,R.layout.item_withdraw_record) {
        override fun convert(data: WithdrawRecordBean) {
            itemView.findViewById<TextView>(R.id.tvTime).text = data.time
            itemView.findViewById<TextView>(R.id.tvMoney).text = data.zfb_rmb.toString()
            itemView.findViewById<TextView>(R.id.tvStatus).text = when(data.status) {
                3 -> "财务退回"
                2 -> "提现退回"
                1 -> "已审核"
                0 -> "等待中"
                4 -> "等待中"
                else -> data.remark
            }
            val color = when(data.status) {
                3, 2 -> "#F32121"
                1, 0 -> "#D6C290"
                4 -> "#D6C290"
                else -> "#F32121"
            }
            itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor(color))
        }

    }

    override fun getLayoutId() = R.layout.act_withdraw_records

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        adapter = BaseAdapter(this).apply {
            addChildClickViewIds(R.id.tvDetails)
            // register the holder under the hash of its data type's name
            ReflectUtils.getTypeClass(WithdrawHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder.put(it.name.hashCode(), WithdrawHolder::class.java)
            }
            setOnItemChildClickListener{ _, _, position ->
                val data = getItem(position) as? WithdrawRecordBean ?: return@setOnItemChildClickListener
                val dialog = WithdrawRecordDetailDialogFragment(this@WithdrawRecordsActivity, data)
                dialog.show(supportFragmentManager, "WithdrawRecordDetailDialogFragment")
            }
            setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, findViewById(R.id.rv), false))
        }
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(true)
        // Load-more is off because one request returns the whole date range.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
    }

    override fun initData() {
        // The indicator is hidden when the WithdrawRecordEvent arrives.
        showActionLoading()
        getRecord()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            getRecord()
        }

        delayClick(findViewById(R.id.ivBack)) {
            back2Pre()
        }
    }

    private fun getRecord() {
        val calendar = TimeUtils.getCalendar()
        // MONTH is zero-based, hence +1, and parts are not zero-padded: on the 15th of March this
        // gives year-3-15, then year-2-15 for the start.
        val endDate = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
            Calendar.DATE)}"
        // The same calendar is moved back after endDate is built, so this order matters. Calendar
        // clamps the day, so March 31 becomes the last day of February.
        calendar.add(Calendar.MONTH, -1)
        val beginDate = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                        Calendar.DATE)}"
        Api.getWithdrawRecords(beginDate, endDate)

    }

    override fun processMessageEvent(event: BusEvent) {
        when(event) {
            is WithdrawRecordEvent -> {
                hideActionLoading()
                // A body of another type yields a null list.
                adapter.setList((event.bean.body as? WithdrawRecordListBean)?.records)
                // finishRefresh runs for both the first load and a pull refresh.
                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            }
        }
    }

    override fun useEventBus() = true

}

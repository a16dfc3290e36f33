/*
 * Lists the user's recharge orders from the last month and lets each row open a detail dialog.
 * Loading starts in initData and on pull-to-refresh through getRecord, which only sends the
 * request. The reply arrives later as a ChargeHistoryEvent on the event bus. processMessageEvent
 * then replaces the list, hides the loading indicator and finishes the refresh. RechargeHolder
 * binds each ChargeHistoryBean to one row.
 */
package com.sd02.dobhallv

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.ChargeHistoryBean
import com.sd02.dobhallv.models.ChargeHistoryEvent
import com.sd02.dobhallv.models.ChargeHistoryListBean
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.RechargeRecordDetailDialogFragment
import kotlinx.android.synthetic.main.act_recharge_records.*
import java.util.Calendar

class RechargeRecordsActivity:MyBaseActivity() {
    private lateinit var adapter:BaseAdapter
    override fun getLayoutId(): Int {
        return R.layout.act_recharge_records
    }

    override fun initView() {
        rv.layoutManager = LinearLayoutManager(this)
        adapter = BaseAdapter(this)
        // Only tvDetails inside a row is registered, so the child click listener below fires for
        // taps on that view.
        adapter.addChildClickViewIds(R.id.tvDetails)
        // Register the holder under the hash of its data type's class name
        val typeClass = ReflectUtils.getTypeClass(RechargeHolder::class.java, HolderData::class.java)
        // getTypeClass can return null, and then no holder is registered for ChargeHistoryBean.
        if (typeClass != null) {
            adapter.holderManager.mItemType2Holder[typeClass.name.hashCode()] = RechargeHolder::class.java
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val data = adapter.getItem(position)
            // The guard skips any item that is not a ChargeHistoryBean, so the dialog always
            // receives a bean.
            if(data !is ChargeHistoryBean) return@setOnItemChildClickListener
            val dialog = RechargeRecordDetailDialogFragment(this, data)
            dialog.show(supportFragmentManager, "RechargeRecordDetailDialogFragment")
        }
        // Inflated with rv as parent but not attached, so it gets layout params from rv while the
        // adapter decides when to show it.
        val emptyView = layoutInflater.inflate(R.layout.view_list_empty, rv, false)
        adapter.setEmptyView(emptyView)

        rv.adapter = adapter
        // Only pull-to-refresh is enabled; each refresh reloads the whole month, so there is no
        // paging.
        srl.setEnableRefresh(true)
        srl.setEnableLoadMore(false)
    }

    override fun initData() {
        showActionLoading()
        getRecord()
    }

    override fun initListener() {
        srl.setOnRefreshListener {
            getRecord()
        }
        ivBack.delayClick {
            back2Pre()
        }
    }

    private fun getRecord(){
        val calendar = TimeUtils.getCalendar()
        // Calendar months are zero-based, hence the +1; month and day are not zero-padded, so
        // single-digit values stay one character.
        val date1 = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)+1}-${calendar.get(Calendar.DATE)}"
        // Going back one month keeps the day when that day exists; a day 31 falls to the last day
        // of a shorter month.
        calendar.add(Calendar.MONTH, -1)
        val date2 = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)+1}-${calendar.get(Calendar.DATE)}"

        // The earlier date goes first and today second, so the request covers the month up to
        // today.
        Api.chargeHistory(date2, date1)
    }

    override fun processMessageEvent(event: BusEvent) {
        when(event){
            is ChargeHistoryEvent->{
                hideActionLoading()
                val body = event.bean.body
                // body is nullable, so setList may receive null here.
                adapter.setList(body?.history)
                // Runs on every reply, including the first load, when no refresh gesture is
                // running.
                srl.finishRefresh()
            }
        }
    }
    /**
     * Returning true subscribes this activity to the event bus that delivers ChargeHistoryEvent.
     */
    override fun useEventBus(): Boolean {
        return true
    }
    class RechargeHolder: BaseHolder<ChargeHistoryBean>{
        constructor(parent: ViewGroup) : super(parent, R.layout.item_recharge_record)
        override fun convert(data: ChargeHistoryBean) {
            itemView.findViewById<TextView>(R.id.tvTime).text = data.order_time
            itemView.findViewById<TextView>(R.id.tvType).text = data.charge_type
            // States 0 and 3 share the same label; any state outside -1..3 shows an empty status.
            val status = when(data.order_state){
                -1-> "已取消"
                0-> "待支付"
                1-> "已支付"
                2-> "充值失败"
                3-> "待支付"
                else-> ""
            }
            itemView.findViewById<TextView>(R.id.tvMoney).text = data.order_amount.toString()
            itemView.findViewById<TextView>(R.id.tvStatus).text = status
            // Only state 2 is drawn red; every other state, including unknown ones, is green.
            itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor(if(data.order_state==2) "#F32121" else "#0CFF84"))
        }
    }
}

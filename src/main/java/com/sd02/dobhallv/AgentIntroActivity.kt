/*
 * Lists the commission table from the server. initView registers CommissionHolder with a
 * BaseAdapter, and initData requests the table. processMessageEvent turns each raw row into a
 * CommissionRow of three strings using cell. The adapter shows its empty view until rows arrive.
 */
package com.sd02.dobhallv

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.CommissionTableEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.net.Api
import java.math.BigDecimal
import kotlinx.android.synthetic.main.act_agent_intro.*

/**
 * 代理说明: the commission table, one row per level as the server sends it.
 */
class AgentIntroActivity : MyBaseActivity() {

    private lateinit var adapter: BaseAdapter

    override fun getLayoutId(): Int = R.layout.act_agent_intro

    override fun useEventBus(): Boolean = true

    override fun initView() {
        rvCommission.layoutManager = LinearLayoutManager(this)
        adapter = BaseAdapter(this).apply {
            // Registers CommissionHolder in the holder map under the hash of the HolderData class
            // name that ReflectUtils finds for it. When ReflectUtils finds none, nothing is
            // registered.
            ReflectUtils.getTypeClass(CommissionHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = CommissionHolder::class.java
            }
        }
        rvCommission.adapter = adapter
        adapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, rvCommission, false))
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }
    }

    override fun initData() {
        showActionLoading()
        Api.commissionTableXpj()
    }

    override fun processMessageEvent(event: BusEvent) {
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is CommissionTableEvent -> {
                // Each row is [level, performance, commission per 10000].
                val rows = event.bean.body ?: return
                // setList replaces the whole list on each reply. A row shorter than three cells
                // gets empty strings for the missing ones.
                adapter.setList(rows.map { row ->
                    CommissionRow(cell(row, 0), cell(row, 1), cell(row, 2))
                })
            }
        }
    }

    // Numbers are shown without a trailing ".0"; anything else as its text.
    private fun cell(row: List<Any>, index: Int): String {
        // A missing index or a null cell gives an empty string.
        val value = row.getOrNull(index) ?: return ""
        return if (value is Number) {
            // The number goes through its own toString. Double 1.5 gives 1.5. 2000.0 strips to
            // 2E+3, and toPlainString turns that back into 2000.
            BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
        } else {
            value.toString()
        }
    }

    // Holds the three cells already as text, so the holder only has to set them.
    data class CommissionRow(val level: String, val performance: String, val commission: String) : HolderData

    class CommissionHolder(viewGroup: ViewGroup) : BaseHolder<CommissionRow>(viewGroup, R.layout.item_commission_table) {
        /**
         * Looks up the three TextViews on each bind.
         */
        override fun convert(data: CommissionRow) {
            itemView.findViewById<TextView>(R.id.tvLevel).text = data.level
            itemView.findViewById<TextView>(R.id.tvPerformance).text = data.performance
            itemView.findViewById<TextView>(R.id.tvCommission).text = data.commission
        }
    }
}

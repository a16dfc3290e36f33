/*
 * Bottom sheet that turns the loosely typed tva tiers of a RechargeVipRewardInfoBean into TierData
 * rows, shown by a BaseAdapter with TierHolder registered by hand. Each tier is read by position
 * with safe casts. A tier without a numeric level is dropped, and missing or non-numeric values
 * become 0. The user's tier is found by comparing each level with vip_recharge from
 * Constants.curUserInfo.
 */
package com.sd02.dobhallv.widgets

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.RechargeVipRewardInfoBean
import java.text.DecimalFormat

/**
 * VIP 详情: one row per tier of tva, with the turnover needed and the upgrade, week, month and
 * year rewards. The user's own tier is highlighted.
 */
class VipDetailDialogFragment(private val bean: RechargeVipRewardInfoBean?) : BaseDialogFragment() {
    /**
     * With a null bean, initView returns at once and the list stays empty.
     */
    constructor() : this(null) { rebuilt = true }


    override fun getLayoutId(): Int = R.layout.dialog_vip_detail

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Full width and content height, anchored to the bottom of the screen.
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes
    }

    override fun initView() {
        val bean = bean ?: return
        requireView().findViewById<TextView>(R.id.tvClose).delayClick {
            dismissAllowingStateLoss()
        }
        val rvVipDetail = requireView().findViewById<RecyclerView>(R.id.rvVipDetail)
        rvVipDetail.layoutManager = LinearLayoutManager(requireContext())
        val adapter = BaseAdapter(this)
        ReflectUtils.getTypeClass(TierHolder::class.java, HolderData::class.java)?.let {
            adapter.holderManager.mItemType2Holder[it.name.hashCode()] = TierHolder::class.java
        }
        rvVipDetail.adapter = adapter

        // Without user info the level is 0, so a VIP0 tier, if present, is highlighted.
        val curLevel = Constants.curUserInfo?.vip_recharge ?: 0
        // Each tier is [level, [.., daMa, jinji, week, month, .., .., year]], as VipCenter reads it.
        val rows = bean.tva?.mapNotNull { tier ->
            val level = (tier.safeGet(0) as? Number)?.toInt() ?: return@mapNotNull null
            val list = tier.safeGet(1) as? List<*>
            // Any absent or non-numeric slot, or a null list, becomes 0L. For example, [3, [x,
            // 5000, 8.8]] gives daMa 5000, jinji 8.8, and 0 for week, month and year.
            fun value(i: Int): Number = (list?.getOrNull(i) as? Number) ?: 0L
            TierData(level, value(1), value(2), value(3), value(4), value(7), level == curLevel)
        } ?: emptyList()
        adapter.setList(rows)
    }

    /**
     * One displayed row. It implements HolderData so the adapter can hand it to TierHolder.
     */
    data class TierData(
        val level: Int,
        val daMa: Number,
        val jinji: Number,
        val week: Number,
        val month: Number,
        val year: Number,
        val current: Boolean
    ) : HolderData

    class TierHolder(viewGroup: ViewGroup) : BaseHolder<TierData>(viewGroup, R.layout.item_vip_detail) {
        override fun convert(data: TierData) {
            // Reward values use two decimals, so 8.8 shows as 8.80 and 0 as 0.00. daMa is
            // truncated to a whole number instead, so 5000.9 shows as 5000.
            val df = DecimalFormat("#0.00")
            itemView.findViewById<TextView>(R.id.tvLevel).text = "VIP${data.level}"
            itemView.findViewById<TextView>(R.id.tvDaMa).text = data.daMa.toLong().toString()
            itemView.findViewById<TextView>(R.id.tvJinji).text = df.format(data.jinji)
            itemView.findViewById<TextView>(R.id.tvWeek).text = df.format(data.week)
            itemView.findViewById<TextView>(R.id.tvMonth).text = df.format(data.month)
            itemView.findViewById<TextView>(R.id.tvYear).text = df.format(data.year)
            // The current tier gets a pale gold background, and every other row gets white.
            itemView.setBackgroundColor(Color.parseColor(if (data.current) "#F6EBD0" else "#FFFFFF"))
        }
    }
}

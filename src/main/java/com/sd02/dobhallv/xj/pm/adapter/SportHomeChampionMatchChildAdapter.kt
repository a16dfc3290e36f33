/*
 * Binds one champion-market entry: its closing time and name, plus a nested two-column grid of its
 * options, fed by a new inner adapter on each bind. The nested grids can share one
 * RecycledViewPool passed in through setViewPool, and recycling an outer row detaches its inner
 * adapter.
 */
package com.sd02.dobhallv.xj.pm.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.DateFormatUtils
import com.sd02.dobhallv.xj.NoScrollRecyclerView
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.XjBaseAdapter
import com.sd02.dobhallv.xj.pm.data.HpsBean

import java.util.Date

class SportHomeChampionMatchChildAdapter: XjBaseAdapter<HpsBean, SportHomeChampionMatchChildAdapter.SportHomeChampionMatchChildHolder>(R.layout.item_sport_champin_child_first) {
    /**
     * Read on every bind, so setViewPool must be called before items are bound for the shared pool
     * to be used; while the field is null, no shared pool is supplied.
     */
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    fun setViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
        this.recycledViewPool = recycledViewPool
    }

    override fun convert(
        baseViewHolder: SportHomeChampionMatchChildHolder,
        hpsBean: HpsBean
    ) {
        // hmgt is converted to a Long and used as epoch milliseconds for the Date, and the
        // formatted time gets a closing suffix (截止).
        baseViewHolder.tvTime.text = DateFormatUtils.formatDateYYMMDDHHMM(
            Date(StringUtils.formatStringToLong(hpsBean.hmgt))
        ) + " 截止"
        baseViewHolder.tvChildName.text = hpsBean?.hps

        //子类内容list
        baseViewHolder.recChildSecond.layoutManager =
            GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        baseViewHolder.recChildSecond.setHasFixedSize(true)
        val sportHomeChampionMatchSecondChildAdapter = SportHomeChampionMatchSecondChildAdapter()
        baseViewHolder.recChildSecond.adapter = sportHomeChampionMatchSecondChildAdapter
        sportHomeChampionMatchSecondChildAdapter.setNewInstance(hpsBean?.ol)
        // With the shared pool, option rows recycled from one entry's grid can be reused by
        // another entry's grid.
        baseViewHolder.recChildSecond.setRecycledViewPool(recycledViewPool)
    }

    override fun onViewRecycled(holder: SportHomeChampionMatchChildHolder) {
        super.onViewRecycled(holder)
        if (holder.recChildSecond != null) {
            // Clearing the adapter releases the inner grid's rows when the outer row is recycled;
            // convert installs a fresh adapter on the next bind.
            holder.recChildSecond.adapter = null
        }
    }
    class SportHomeChampionMatchChildHolder(view: View): BaseViewHolder(view) {
        val tvTime: TextView = view.findViewById(com.sd02.kyqpv_1.R.id.tvTime)
        val tvChildName: TextView = view.findViewById(R.id.tvChildName)
        val recChildSecond: NoScrollRecyclerView = view.findViewById(R.id.recChildSecond)
    }
}

/*
 * Binds one option row, switching the whole row between a bettable state and a locked state so
 * that a recycled view never keeps the other state's odds, icon or click handler.
 */
package com.sd02.dobhallv.xj.pm.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.XSingleClickListener
import com.sd02.dobhallv.xj.XjBaseAdapter
import com.sd02.dobhallv.xj.pm.data.SportOlBean

/**
 * The options of one champion market, two a row: name and odds; an open option (os 1) can be bet.
 */
class SportHomeChampionMatchSecondChildAdapter :
    XjBaseAdapter<SportOlBean, BaseViewHolder>(R.layout.item_sport_play_show_child) {

    override fun convert(holder: BaseViewHolder, item: SportOlBean) {
        holder.getView<TextView>(R.id.tvLeftDes).text = item.on
        val tvRightDes = holder.getView<TextView>(R.id.tvRightDes)
        val ivMatchLock = holder.getView<ImageView>(R.id.ivMatchLock)
        if (item.os == 1) {
            tvRightDes.visibility = View.VISIBLE
            ivMatchLock.visibility = View.GONE
            // A null ov is shown as StringUtils.getRoundTwo of 0.
            tvRightDes.text = StringUtils.getRoundTwo(item.ov ?: 0)
            holder.getView<View>(R.id.clPlayItem).setOnClickListener(object : XSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // The tapped option itself is posted on
                    // HomeSportEvent.onChampionNormalBetEvent for whatever observes it.
                    HomeSportEvent.onChampionNormalBetEvent.postValue(item)
                }
            })
        } else {
            tvRightDes.visibility = View.GONE
            ivMatchLock.visibility = View.VISIBLE
            // Clearing the listener matters because row views are reused; otherwise a locked
            // option could still post a bet from an earlier binding.
            holder.getView<View>(R.id.clPlayItem).setOnClickListener(null)
        }
    }
}

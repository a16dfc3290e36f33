/*
 * Binds one entry of the rule menu row: its title and count text, styled according to the entry's
 * check flag.
 */
package com.sd02.dobhallv.xj.pm.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.XjBaseAdapter
import com.sd02.dobhallv.xj.pm.data.HomeMenuType

class PmHomeRuleMenuAdapter() : XjBaseAdapter<HomeMenuType, BaseViewHolder>(R.layout.item_pm_home_rule_menu) {

    override fun convert(baseViewHolder: BaseViewHolder, homeObMenuBean: HomeMenuType) {
        val tvToday = baseViewHolder.getView<TextView>(R.id.tvToday)
        val tvTodayNumber = baseViewHolder.getView<TextView>(R.id.tvTodayNumber)
        tvToday.text = homeObMenuBean.title
        tvTodayNumber.text = homeObMenuBean.number
        val vFirst = baseViewHolder.getView<ImageView>(R.id.vFirst)
        // Both branches set every color, typeface and visibility because rows are reused, so
        // without this a value from a previously checked entry would stay. The marker uses
        // INVISIBLE rather than GONE, so it keeps its space and the text does not shift when the
        // selection changes.
        if (homeObMenuBean.check) {
            tvToday.setTextColor(ResUtil.getColor(R.color.color_202020))
            tvToday.typeface = Typeface.DEFAULT_BOLD
            tvTodayNumber.setTextColor(ResUtil.getColor(R.color.color_202020))
            tvTodayNumber.typeface = Typeface.DEFAULT_BOLD
            vFirst.visibility = View.VISIBLE
        } else {
            tvToday.setTextColor(ResUtil.getColor(R.color.color_888888))
            tvToday.typeface = Typeface.DEFAULT
            tvTodayNumber.setTextColor(ResUtil.getColor(R.color.color_888888))
            tvTodayNumber.typeface = Typeface.DEFAULT
            vFirst.visibility = View.INVISIBLE
        }
    }

}

/*
 * Binds a TabModel to a tab item. It shows the count and title, shows ivFlag only while selected,
 * and colours both texts gold when selected or black otherwise.
 */
package com.sd02.dobhallv.adapter

import android.graphics.Color
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.extension.setVisible
import com.sd02.dobhallv.R
import com.sd02.dobhallv.models.TabModel
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_team_manage_tab.view.*

class TabHolder(viewGroup: ViewGroup) : BaseHolder<TabModel>(viewGroup, R.layout.item_team_manage_tab) {

    override fun convert(data: TabModel) {
        itemView.tvCount.text = data.count
        itemView.tvTitle.text = data.title
        itemView.ivFlag.setVisible(data.select)

        // One colour serves both texts, so the count and title always match.
        val color = Color.parseColor(if (data.select) "#AC8E45" else "#000000")

        itemView.tvCount.setTextColor(color)
        itemView.tvTitle.setTextColor(color)
    }

}

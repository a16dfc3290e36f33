/*
 * Binds a FilterTypeModel to one filter item and styles the rtvFilterType label from data.select.
 * Selected items get gold bold text on a white fill with a gold border. Unselected items get grey
 * regular text on a light grey fill.
 */
package com.sd02.dobhallv.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import com.sd02.common.adapter.BaseHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.models.FilterTypeModel
import kotlinx.android.synthetic.main.item_filter_type.view.*

class FilterTypeHolder(viewGroup: ViewGroup) : BaseHolder<FilterTypeModel>(viewGroup, R.layout.item_filter_type) {

    @SuppressLint("SetTextI18n")
    override fun convert(data: FilterTypeModel) {
        itemView.rtvFilterType.text = data.title

        itemView.rtvFilterType.setTextColor(Color.parseColor(if (data.select) "#AC8E45" else "#666666"))
        itemView.rtvFilterType.typeface = if (data.select) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

        // Fill and stroke are set through the view's delegate. When unselected, the stroke colour
        // equals the fill colour, so no border is visible.
        itemView.rtvFilterType.delegate.backgroundColor = Color.parseColor(if (data.select) "#FFFFFF" else "#F4F4F4")
        itemView.rtvFilterType.delegate.strokeColor = Color.parseColor(if (data.select) "#AC8E45" else "#F4F4F4")
    }

}

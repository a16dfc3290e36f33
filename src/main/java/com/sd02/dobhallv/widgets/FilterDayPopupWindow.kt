/*
 * Shows the caller's FilterTypeModel list as a four-column grid in a focusable popup as wide as
 * the screen. The grid's BaseAdapter has FilterTypeHolder registered by hand before it gets the
 * list. A click writes the select flags on the caller's own models, so they stay set after the
 * popup closes, and callback runs only after the flags and the grid are updated.
 */
package com.sd02.dobhallv.widgets

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.HolderData
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.adapter.FilterTypeHolder
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.models.FilterTypeModel

/**
 * Drop-down of day ranges. A tap marks the row selected, hands it to callback and closes the
 * popup; tapping the selected row only closes it.
 */
class FilterDayPopupWindow(
    fragment: MyBaseFragment,
    private val list: ArrayList<FilterTypeModel>,
    private val callback: (FilterTypeModel) -> Unit
) : PopupWindow(
    LayoutInflater.from(fragment.requireContext()).inflate(R.layout.popup_filter_day, null, false),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    init {
        // Outside touches close the popup only when it has a background, and color 0 makes that
        // background fully transparent.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true

        contentView.findViewById<RecyclerView>(R.id.rvFilterDay).apply {
            layoutManager = GridLayoutManager(fragment.requireContext(), 4)
            adapter = BaseAdapter(fragment).apply {
                ReflectUtils.getTypeClass(FilterTypeHolder::class.java, HolderData::class.java)?.let {
                    // Registers FilterTypeHolder under the hash of its data class name. If no data
                    // type is found, nothing is registered.
                    holderManager.mItemType2Holder[it.name.hashCode()] = FilterTypeHolder::class.java
                }
                setList(list)
                setOnItemClickListener { _, _, position ->
                    val model = getItem(position) as? FilterTypeModel ?: return@setOnItemClickListener
                    // Clearing every flag first leaves exactly one row selected, whatever the list
                    // held before, and the full redraw repaints both the old row and the new one.
                    if (!model.select) {
                        list.forEach { it.select = false }
                        model.select = true
                        notifyDataSetChanged()
                        callback(model)
                    }
                    dismiss()
                }
            }
        }
    }
}

/*
 * Shows a full-screen dialog with a horizontal list of multiples taken from chipList, from which
 * the user picks at most one. A tap on an item clears the previous selection, marks the new one
 * and records its multiple in trusteeshipMultiple. Confirm passes that value to callback and
 * dismisses. Cancel and the outer frame dismiss without calling callback.
 */
package com.sd02.dobhallv.localgame.ui.tbnn.widgets

import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.base.BaseV
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R

class TrusteeshipDialog(private val chipList: List<Int>, private val callback: (Int) -> Unit) : BaseDialogFragment() {
    /**
     * The no-argument form builds an empty list and a callback that does nothing, and marks the
     * instance as rebuilt.
     */
    constructor() : this(emptyList(), {}) { rebuilt = true }

    /**
     * select is a var so a click handler can flip it in place and then redraw only that row.
     */
    data class TrusteeshipMultipleData(
        val multiple: Int,
        var select: Boolean
    ) : HolderData

    class TrusteeshipMultipleHolder(viewGroup: ViewGroup) : BaseHolder<TrusteeshipMultipleData>(viewGroup, R.layout.item_tbnn_trusteeship) {

        override fun convert(data: TrusteeshipMultipleData) {
            itemView.findViewById<AppCompatImageView>(R.id.ivSelect).setImageResource(
                if (data.select) R.mipmap.ic_tbnn_trusteeship_select else R.mipmap.ic_tbnn_trusteeship_unselect
            )
            itemView.findViewById<TextView>(R.id.tvMultiple).text = "${data.multiple}倍"
        }
    }

    /**
     * This stays 1 until an item is tapped, so confirming with nothing selected passes 1 even if 1
     * is not in chipList.
     */
    private var trusteeshipMultiple = 1

    override fun getLayoutId(): Int = R.layout.dialog_tbnn_trusteeship

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            // The window fills the screen with zero dim, as in the voice settings dialog.
            window.attributes = window.attributes.apply {
                dimAmount = 0f
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND or this.flags
            }
        }
    }

    override fun initView() {
        super.initView()
        // Back press and outside taps cannot close the dialog. Only the confirm, cancel and frame
        // views can.
        setCancelable(false)
        requireView().findViewById<TextView>(R.id.tvConfirm).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<FrameLayout>(R.id.flParent).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RecyclerView>(R.id.rvTrusteeships).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val rvTrusteeships = requireView().findViewById<RecyclerView>(R.id.rvTrusteeships)
        val adapter = BaseAdapter(this as BaseV)
        // Register the holder under the hash of its data type's class name
        val typeClass = ReflectUtils.getTypeClass(TrusteeshipMultipleHolder::class.java, HolderData::class.java)
        // If the reflection lookup returns null, no holder is registered for this data type.
        if (typeClass != null) {
            adapter.holderManager.mItemType2Holder[typeClass.name.hashCode()] = TrusteeshipMultipleHolder::class.java
        }
        val data = chipList.map { multiple ->
            TrusteeshipMultipleData(multiple, false)
        }
        adapter.setList(data)
        // Tapping a row that is already selected does nothing, so a selection can be changed but
        // not cleared. For example, with chipList [1, 2, 5], row 0 selected and row 2 then tapped,
        // row 0 is cleared, row 2 is marked, and trusteeshipMultiple becomes 5.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as? TrusteeshipMultipleData
            if (item == null) return@setOnItemClickListener
            if (item.select) return@setOnItemClickListener
            // The loop stops at the first selected row, because the handler never leaves more than
            // one selected.
            for ((index, holderData) in adapter.data.withIndex()) {
                if (holderData is TrusteeshipMultipleData && holderData.select) {
                    holderData.select = false
                    adapter.notifyItemChanged(index)
                    break
                }
            }
            item.select = true
            trusteeshipMultiple = item.multiple
            adapter.notifyItemChanged(position)
        }
        rvTrusteeships.adapter = adapter
        // Cancel closes the dialog without calling callback, so the caller gets nothing.
        requireView().findViewById<TextView>(R.id.tvCancel).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).delayClick {
            callback(trusteeshipMultiple)
            dismissAllowingStateLoss()
        }
    }
}

/*
 * Shows a full-screen dialog that lists names and lets the user pick one. The picked name goes to
 * the callback and the dialog closes. Each name is wrapped in a BankModel, flagged as selected
 * when it equals selectName. BankHolder draws each row and reads isBank from mBaseV to choose
 * between a bank icon and the setGone call. The holder is registered with the adapter by hand,
 * keyed by the hash of its data class name.
 */
package com.sd02.dobhallv.widgets

import android.graphics.Typeface
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.findBankIcon
import kotlinx.android.synthetic.main.dialog_select_bank_card.view.*
import kotlinx.android.synthetic.main.item_select_bank.view.*

class SelectBankOrPackageDialogFragment(
    val title: String,
    val isBank: Boolean,
    private val list: List<String>,
    private val selectName: String?,
    private val callback: (name: String) -> Unit
) : BaseDialogFragment() {
    // Recreation constructor: an empty list, no selection and a callback that does nothing, so the
    // dialog shows an empty list.
    constructor() : this("", false, emptyList(), "", {}) { rebuilt = true }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val windowParams = window.attributes
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = windowParams
        }
    }

    override fun getLayoutId() = R.layout.dialog_select_bank_card


    override fun initView() {
        super.initView()
        requireView().tvCancel.delayClick {
            dismissAllowingStateLoss()
        }

        requireView().rvBanks.layoutManager = LinearLayoutManager(context)
        val adapter = BaseAdapter(this)
        // register the holder under the hash of its data class name
        val typeClass = ReflectUtils.getTypeClass(BankHolder::class.java, HolderData::class.java)
        // If the type lookup returns null, no holder is registered for BankModel.
        if (typeClass != null) {
            adapter.holderManager.mItemType2Holder[typeClass.name.hashCode()] = BankHolder::class.java
        }

        // A null selectName flags no row; if the list holds duplicate names equal to selectName,
        // each of them is flagged selected.
        adapter.setList(list.map {
            return@map BankModel(it, it == selectName)
        })

        // The safe cast skips any item that is not a BankModel; the callback runs before the
        // dismissal.
        adapter.setOnItemClickListener { _, _, pos ->
            (adapter.getItem(pos) as? BankModel)?.also {
                callback(it.name)
                dismissAllowingStateLoss()
            }
        }
        requireView().rvBanks.adapter = adapter

        requireView().tvTitle.text = title

    }

    data class BankModel(val name: String, var select: Boolean) : HolderData

    // The adapter builds this holder from the class registered above and binds one BankModel per
    // row.
    class BankHolder(viewGroup: ViewGroup) : BaseHolder<BankModel>(viewGroup, R.layout.item_select_bank) {
        override fun convert(data: BankModel) {
            val isBank =
                if (mBaseV != null) (mBaseV as? SelectBankOrPackageDialogFragment)?.isBank == true else false

            itemView.tvItemName.text = data.name
            if (isBank) {
                // findBankIcon picks the icon from the row's display name.
                itemView.ivSelectIcon.setImageResource(findBankIcon(data.name))
            } else {
                itemView.ivSelectIcon.setGone(false)
            }

            // Selected rows get the selected icon and bold text; the rest get the unselected icon
            // and the default typeface.
            itemView.ivItemSelect.setImageResource(if (data.select) R.mipmap.ic_bank_select else R.mipmap.ic_bank_unselect)
            itemView.tvItemName.typeface = if(data.select) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}

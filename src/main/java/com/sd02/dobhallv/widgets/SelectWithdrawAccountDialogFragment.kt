/*
 * Shows a full-screen dialog that lists withdrawal accounts and lets the user pick one of them.
 * The fragment owns the account list, the display mode and an icon URL prefix, and the nested
 * holder reads these back from it to draw each row. Tapping a row moves the select flag to that
 * item. Confirm passes the flagged item to selectAccount and closes the dialog. The manage link
 * calls toManage before dismissing.
 */
package com.sd02.dobhallv.widgets

import android.graphics.Color
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.StringUtils
import com.sd02.common.widget.RadiusConstraintLayout
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.findBankBackgroundColor
import com.sd02.dobhallv.base.findBankBg
import com.sd02.dobhallv.base.findBankIcon
import com.sd02.dobhallv.base.loadUrl
import com.sd02.dobhallv.models.AccountBean

class SelectWithdrawAccountDialogFragment(
    private val mode: Int,
    private val url: String?,
    private val accountList: List<AccountBean>,
    private val selectAccount: (AccountBean) -> Unit,
    private val toManage: () -> Unit,
) : BaseDialogFragment() {
    /**
     * Android calls a no-argument constructor when it recreates a fragment. This one fills in an
     * empty list and no-op callbacks and sets rebuilt, so a recreated dialog shows no accounts and
     * none of its buttons call back.
     */
    constructor() : this(0, "", emptyList(), {}, {}) { rebuilt = true }


    /**
     * The window exists only after super.onStart, so its attributes are resized to fill the screen
     * here rather than in initView.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val wl = attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = wl
        }
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<TextView>(R.id.tvManage).delayClick {
            toManage()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }

        // Confirm reads the selection from the adapter's own data rather than from a stored field.
        // The select flags set in the item click handler are therefore the single source of truth.
        requireView().findViewById<RadiusTextView>(R.id.rtvConfirm).delayClick {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvAccounts)
            val baseAdapter = recyclerView.adapter
            if (baseAdapter is BaseAdapter) {
                // The cast assumes every adapter item is an AccountBean. If no item is flagged,
                // firstOrNull gives null, so nothing is called and the dialog stays open.
                val accountBean = baseAdapter.data?.firstOrNull {
                    (it as AccountBean).select
                }
                if (accountBean is AccountBean) {
                    selectAccount(accountBean)
                    dismissAllowingStateLoss()
                }
            }
        }
        // Modes 0, 1, 2 and 4 each get their own title. Any other mode, including 3, leaves the
        // title empty.
        requireView().findViewById<RadiusTextView>(R.id.tvTitle).text = when (mode) {
            0 -> "选择银行卡"
            1 -> "选择支付宝账号"
            2 -> "选择虚拟币"
            4 -> "选择微信账号"
            else -> ""
        }

        requireView().findViewById<RecyclerView>(R.id.rvAccounts).apply {
            layoutManager = LinearLayoutManager(this@SelectWithdrawAccountDialogFragment.context)
            val baseAdapter = BaseAdapter(this@SelectWithdrawAccountDialogFragment)
            baseAdapter.run {
                // The holder class is registered under the hashCode of the class name that
                // ReflectUtils resolves from SelectWithdrawAccountHolder against HolderData. The
                // adapter can then create this holder for the account items it is given.
                ReflectUtils.getTypeClass(
                    SelectWithdrawAccountHolder::class.java, HolderData::class.java
                )?.let {
                    holderManager.mItemType2Holder[it.name.hashCode()] =
                        SelectWithdrawAccountHolder::class.java
                }
                setList(accountList)
                // This handler keeps at most one account flagged. For example, with A flagged and
                // B tapped, A is cleared and row 0 is refreshed, then B is set and row 1 is
                // refreshed. Tapping A again returns early without any change.
                setOnItemClickListener { _, _, position ->
                    val item = baseAdapter.getItem(position)
                    if (item is AccountBean) {
                        if (item.select) return@setOnItemClickListener
                        // Only one account can be selected: clear the previous selection
                        for ((index, bean) in baseAdapter.data.withIndex()) {
                            if ((bean as AccountBean).select) {
                                bean.select = false
                                baseAdapter.notifyItemChanged(index)
                                break
                            }
                        }
                        item.select = true
                        baseAdapter.notifyItemChanged(position)
                    }
                }
            }
            adapter = baseAdapter
        }
    }

    override fun getLayoutId() = R.layout.dialog_select_withdraw_account

    class SelectWithdrawAccountHolder(
        viewGroup: ViewGroup,
    ) : BaseHolder<AccountBean>(viewGroup, R.layout.item_select_withdraw_account) {
        /**
         * The mode and URL are read from the owning fragment through mBaseV. If the holder is
         * attached to some other view owner, the row is left unbound, including its select
         * indicator.
         */
        override fun convert(data: AccountBean) {
            val dialogFragment =
                mBaseV as? SelectWithdrawAccountDialogFragment ?: return
            when (dialogFragment.mode) {
                0 -> {
                    itemView.findViewById<TextView>(R.id.tvItemName).text = data.bank_name
                    val bindAccount = data.bind_account
                    // Show only the last 4 characters of the account
                    itemView.findViewById<TextView>(R.id.tvID).text = bindAccount?.substring(
                        maxOf(0, (bindAccount?.length ?: 0) - 4)
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                        .run {
                            // The icon, the card background colour and the background image are
                            // all looked up from bank_name through the shared bank helpers.
                            setImageResource(data.bank_name.findBankIcon())
                            itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage).delegate
                                .setBackgroundColor(data.bank_name.findBankBackgroundColor())
                            itemView.findViewById<AppCompatImageView>(R.id.ivBankBg)
                                .setImageResource(data.bank_name.findBankBg())
                        }
                }

                1 -> {
                    // Unlike modes 0 and 2, this mode masks both the owner name and the account
                    // through StringUtils instead of cutting the account to its tail.
                    itemView.findViewById<TextView>(R.id.tvItemName).text =
                        StringUtils.hidePartName(data.owner_name)
                    itemView.findViewById<TextView>(R.id.tvID).text =
                        StringUtils.hideCardId(data.bind_account)
                    itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                        .run {
                            setImageResource(R.mipmap.ic_zfb)
                            itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage).delegate
                                .setBackgroundColor(Color.parseColor("#3D7FB2"))
                        }
                }

                2 -> {
                    itemView.findViewById<TextView>(R.id.tvItemName).text = data.remark
                    val bindAccount = data.bind_account
                    // Show only the last 4 characters of the account
                    itemView.findViewById<TextView>(R.id.tvID).text = bindAccount?.substring(
                        maxOf(0, (bindAccount?.length ?: 0) - 4)
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                        .run {
                            // Rows are recycled, so the previous icon is cleared before the URL
                            // load. A stale icon from another row therefore does not show while
                            // the new image loads.
                            setImageResource(0)
                            itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                                .loadUrl("${dialogFragment.url}${data.bind_type}.png", 0, 0, 0)
                            itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage).delegate
                                .setBackgroundColor(Color.parseColor("#1CA27D"))
                        }
                }

                // Mode 4 is laid out the same way as mode 1, with only the icon resource changed.
                4 -> {
                    itemView.findViewById<TextView>(R.id.tvItemName).text =
                        StringUtils.hidePartName(data.owner_name)
                    itemView.findViewById<TextView>(R.id.tvID).text =
                        StringUtils.hideCardId(data.bind_account)
                    itemView.findViewById<AppCompatImageView>(R.id.ivSelectIcon)
                        .run {
                            setImageResource(R.mipmap.ic_wechat2)
                            itemView.findViewById<RadiusConstraintLayout>(R.id.rclBankOrPackage).delegate
                                .setBackgroundColor(Color.parseColor("#3D7FB2"))
                        }
                }
            }
            // This runs for every mode, so the indicator follows data.select whenever the click
            // handler calls notifyItemChanged for the row.
            itemView.findViewById<AppCompatImageView>(R.id.ivSelect).run {
                setImageResource(if (data.select) R.mipmap.ic_withdraw_select_account_select else R.mipmap.ic_withdraw_select_account_unselect)
            }
        }
    }
}

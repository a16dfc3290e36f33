/*
 * Shows one withdrawal record full-screen. initView fills in the status, amounts, order number,
 * time, remark, transfer mode and card from the bean. initListener wires up closing, opening the
 * withdrawal service page and copying the order number. Both methods return early when the bean is
 * null, and initListener also returns early when the activity is null, so a dialog built with the
 * no-argument constructor shows the bare layout with no listeners.
 */
package com.sd02.dobhallv.widgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.util.StringUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.WebViewActivity
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.withdrawServiceUrl
import com.sd02.dobhallv.models.WithdrawRecordBean

class WithdrawRecordDetailDialogFragment(private val activity: MyBaseActivity?, private val bean: WithdrawRecordBean?) : BaseDialogFragment() {
    /**
     * The system uses this constructor when it recreates the fragment; it leaves both arguments
     * null and sets rebuilt, a flag declared in BaseDialogFragment.
     */
    constructor() : this(null, null) { rebuilt = true }

    override fun onStart() {
        super.onStart()
        // Resizing happens in onStart, once the dialog exists; if there is no window, the dialog
        // keeps its default size.
        val window = dialog?.window
        if (null != window) {
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
    }

    override fun initView() {
        super.initView()
        val bean = bean ?: return
        // Status 0 or 1 shows as paying out and 2 or 3 as returned. Each branch sets the icon and
        // one shared color on both the status and the amount; any other status keeps the layout's
        // defaults.
        when (bean.status) {
            0, 1 -> {
                requireView().findViewById<TextView>(R.id.tvStatus).text = "正在出款"
                requireView().findViewById<TextView>(R.id.tvStatus).setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_withdraw_success, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#95F204"))
                requireView().findViewById<TextView>(R.id.tvMoney).setTextColor(Color.parseColor("#95F204"))
            }
            2, 3 -> {
                requireView().findViewById<TextView>(R.id.tvStatus).text = "退回出款"
                requireView().findViewById<TextView>(R.id.tvStatus).setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_withdraw_failed, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#EE677A"))
                requireView().findViewById<TextView>(R.id.tvMoney).setTextColor(Color.parseColor("#EE677A"))
            }
        }
        // The amount text is set for every status, so only its color depends on the branch above.
        requireView().findViewById<TextView>(R.id.tvMoney).text = bean.dollar.toString()

        requireView().findViewById<TextView>(R.id.tvOrderNum).text = "订单号：${bean.order_num}"
        requireView().findViewById<TextView>(R.id.tvTime).text = "申请时间：${bean.time}"
        requireView().findViewById<TextView>(R.id.tvRemark).text = "备注信息：${bean.remark}"
        // Types 1, 2, 4 and 5 have fixed labels; any other type, for example 3, falls back to the
        // bean's actionTypeName.
        when (bean.exchange_type) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tvTransferMode).text = "转账方式：提现到支付宝"
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvTransferMode).text = "转账方式：提现到银行卡"
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.tvTransferMode).text = "转账方式：提币到虚拟钱包"
            }
            5 -> {
                requireView().findViewById<TextView>(R.id.tvTransferMode).text = "转账方式：提币到USDT钱包"
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvTransferMode).text = "转账方式：${bean.actionTypeName}"
            }
        }
        // The name field is run through StringUtils.hideCardId before it is shown after the card
        // label.
        requireView().findViewById<TextView>(R.id.tvCardNum).text = "提现卡号：${StringUtils.hideCardId(bean.name)}"
        // Only this lookup uses a safe call, so if tvServiceCharge is not found, the fee line is
        // skipped instead of throwing.
        requireView().findViewById<TextView>(R.id.tvServiceCharge)?.text = "手续费金额：${bean.tax}元"
        requireView().findViewById<TextView>(R.id.tvMoney2).text = "人民币金额：${bean.zfb_rmb}元"
    }

    override fun initListener() {
        super.initListener()
        val bean = bean ?: return
        val activity = activity ?: return
        // dismissAllowingStateLoss closes the dialog even if its state has already been saved,
        // rather than throwing.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RadiusTextView>(R.id.rtvCS).delayClick {
            // The bundle holds the withdrawal service url and the page title that go2Next passes
            // along with the flag to WebViewActivity.
            val flag = ActivityFlag.CAN_BACK
            flag.bundle = bundleOf(
                    "url" to withdrawServiceUrl,
                    "title" to "提现客服"
            )
            go2Next(WebViewActivity::class.java, flag)
        }
        // Tapping the order number copies the bare order_num, without the label prefix, to the
        // clipboard through the host activity and then shows a tip.
        requireView().findViewById<TextView>(R.id.tvOrderNum).delayClick {
            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, bean.order_num))
            activity.showTips("复制成功")
        }
    }

    /**
     * This layout supplies every view id that initView and initListener look up.
     */
    override fun getLayoutId() = R.layout.dialog_withdraw_record_detail
}

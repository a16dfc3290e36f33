/*
 * Shows one recharge record in a full-screen dialog with its status, amount, order number, time
 * and charge type. State 2 gets its own icon and colour. The close button dismisses the dialog,
 * the service button opens a web page with a payment-service URL, and tapping the order number
 * copies it to the clipboard. The no-argument constructor leaves the record and activity null, so
 * initView and initListener return early and bind nothing.
 */
package com.sd02.dobhallv.widgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.WebViewActivity
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.getPaymentServiceUrl
import com.sd02.dobhallv.models.ChargeHistoryBean
import kotlinx.android.synthetic.main.dialog_recharge_record_detail.view.*

class RechargeRecordDetailDialogFragment(
    private val activity : MyBaseActivity?,
    private val bean: ChargeHistoryBean?
) : BaseDialogFragment() {
    // Used when the framework recreates the fragment; rebuilt is set, and with null arguments
    // nothing is bound or listened to.
    constructor() : this(null, null) { rebuilt = true }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window

        if (window != null) {
            // Assigning the edited attributes back to the window is what applies the MATCH_PARENT
            // width and height, so the dialog fills the screen.
            val windowParams = window.attributes
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = windowParams
        }
    }

    override fun initView() {
        super.initView()
        // Without a record the layout keeps its default texts.
        val bean = bean ?: return

        // Order states 0, 1 and 2 map to three fixed labels; any other value, such as 5, gives an
        // empty status text.
        requireView().tvStatus.text = when(bean.order_state){
            0 -> "待支付"
            1 -> "已支付"
            2 -> "充值失败"
            else -> ""
        }
        // Only state 2 gets the failed icon; every other state, unknown ones included, shows the
        // success icon.
        if (bean.order_state == 2) {
            requireView().tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_withdraw_failed,0,0,0)
        } else {
            requireView().tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_withdraw_success,0,0,0)
        }
        // The same state check picks one of two colours for both the status and the amount.
        requireView().tvStatus.setTextColor(Color.parseColor(if(bean.order_state == 2) "#EE677A" else "#95F204"))
        requireView().tvMoney.setTextColor(Color.parseColor(if(bean.order_state == 2) "#EE677A" else "#95F204"))

        // The amount gets a leading plus sign, so an amount of 100 shows as "+100".
        requireView().tvMoney.text = "+"+bean.order_amount
        requireView().tvOrderNum.text = "订单号："+bean.order_id
        requireView().tvTime.text = "充值时间："+bean.order_time
        requireView().tvType.text = "充值方式："+bean.charge_type

    }

    override fun initListener() {
        super.initListener()
        val bean = bean ?: return
        // If either the record or the activity is null, no listener is attached, not even the
        // close button's.
        val activity = activity ?: return
        requireView().ivClose.delayClick{
            dismissAllowingStateLoss()
        }

        //客服
        requireView().rtvCS.delayClick{
            go2Next(WebViewActivity::class.java, ActivityFlag.CAN_BACK.apply {
                // The web page receives its address and title through the bundle keys "url" and
                // "title".
                setBundle(bundleOf("url" to getPaymentServiceUrl(), "title" to "充值客服"))
            })
        }

        //复制
        requireView().tvOrderNum.delayClick {
            val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies only the raw order id, without the label prefix shown in tvOrderNum.
            cmb.setPrimaryClip(ClipData.newPlainText(null, bean.order_id))
            activity.showTips("复制成功")
        }
    }


    override fun getLayoutId() = R.layout.dialog_recharge_record_detail
}

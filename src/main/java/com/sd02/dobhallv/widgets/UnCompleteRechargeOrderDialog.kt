/*
 * Bottom-anchored dialog describing one pending recharge order. It reports the choice through
 * callback: 0 for the last-order button and 1 for the new-order button, and either one then closes
 * the dialog.
 */
package com.sd02.dobhallv.widgets

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.dobhallv.R

class UnCompleteRechargeOrderDialog(
    private val orderInfo: List<String>,
    private val callback: (Int) -> Unit
) :
    BaseDialogFragment() {
    constructor() : this(emptyList(), {}) { rebuilt = true }


    override fun getLayoutId(): Int = R.layout.dialog_un_complete_recharge_order

    /**
     * Width fills the screen and gravity pins the dialog to the bottom; height keeps its existing
     * attribute value.
     */
    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        val layoutParams = win?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.gravity = Gravity.BOTTOM
        win?.attributes = layoutParams
    }

    override fun initView() {
        super.initView()
        // Builds the line from orderInfo[0], with its "1|" prefix replaced by a label, and uses
        // orderInfo[1] as the amount. For ["1|A1", "50"] it reads 待完成订单 A1 金额 50 匹配中.
        requireView().findViewById<TextView>(R.id.tvOrderInfo).text =
            orderInfo.safeGet(0)?.replace("1|", "待完成订单 ") +
                    " 金额 " +
                    orderInfo.safeGet(1) +
                    " 匹配中"
        requireView().findViewById<RadiusTextView>(R.id.rtvLastOrder).delayClick {
            callback.invoke(0)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RadiusTextView>(R.id.rtvNewOrder).delayClick {
            callback.invoke(1)
            dismissAllowingStateLoss()
        }
    }
}

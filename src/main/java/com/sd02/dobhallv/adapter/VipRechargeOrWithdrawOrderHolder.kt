/*
 * Binds an OrderModel to one order row. It fills in the time, type and name, and shows the amount
 * after a fixed label.
 */
package com.sd02.dobhallv.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R
import com.sd02.dobhallv.models.OrderModel
import kotlinx.android.synthetic.main.item_recharge_1_by_1_order.view.*

class VipRechargeOrWithdrawOrderHolder(viewGroup: ViewGroup) : BaseHolder<OrderModel>(viewGroup, R.layout.item_recharge_1_by_1_order) {

    @SuppressLint("SetTextI18n")
    override fun convert(data: OrderModel) {
        itemView.tvOrderTime.text = data.time
        itemView.tvOrderMoney.text = "金额：" + data.money
        itemView.tvOrderType.text = data.type
        itemView.tvOrderName.text = data.name
        // The go-on control's visibility follows data.isComplete, which is negated before being
        // passed to setGone.
        itemView.rtvOrderGoOn.setGone(!data.isComplete)
    }

}

package com.sd02.dobhallv

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.ChangeMainTabEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.GetXiMaMoneyEvent
import com.sd02.dobhallv.models.SelfHelpXiMaBean
import com.sd02.dobhallv.models.SelfHelpXiMaEvent
import com.sd02.dobhallv.net.Api

import java.math.BigDecimal
import java.text.DecimalFormat

class MyRakebackActivity:MyBaseActivity() {
    override fun getLayoutId(): Int = R.layout.fm_my_rakeback
    private var totalMoney=0.0
    override fun initView() {
    }

    override fun processMessageEvent(event: BusEvent) {
        hideActionLoading()
        when(event){
            is ErrorEvent->{
                hideActionLoading()
                showTips(event.error?:return)
            }
            is SelfHelpXiMaEvent->{
                totalMoney=((event.bean.body as? SelfHelpXiMaBean) ?: return).all_money
                setMoney()
            }
            is GetXiMaMoneyEvent->{
                showTips("洗码金额领取成功")
                totalMoney=0.0
                setMoney()
            }
        }
    }

    override fun useEventBus(): Boolean = true

    private fun setMoney(){
        val money=BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        val decimalFormat=DecimalFormat("#0.00")
        findViewById<TextView>(R.id.tvMoney).text=decimalFormat.format(money)
        if(money>0){
            findViewById<RadiusTextView>(R.id.rtvConfirm).text="领取返水"
            findViewById<TextView>(R.id.tvTips).text="我的返水金额"
        }else{
            findViewById<RadiusTextView>(R.id.rtvConfirm).text="前往游戏"
            findViewById<TextView>(R.id.tvTips).text="您暂无洗码，请先游戏"
        }
    }
    override fun initData() {
        showActionLoading()
        Api.selfHelpXiMa()
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<TextView>(R.id.tvRecord).delayClick {
            go2Next(RakebackRecordListActivity::class.java, ActivityFlag.CAN_BACK.setBundle(Bundle()))
        }
        findViewById<RadiusTextView>(R.id.rtvConfirm).delayClick {
            if(totalMoney>0){
                showActionLoading()
                Api.getXiMaMoney()
            }else{
                EventBusHelper.post(ChangeMainTabEvent(0))
                back2Pre()
            }
        }
    }

}

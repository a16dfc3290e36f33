/*
 * Hosts a two-page recharge and withdraw switcher: a ViewPager2 with RechargeFragment at index 0
 * and WithdrawFragment at index 1, plus two tab labels recolored to match. curIndex is the shared
 * record of the selected page. It is written by page swipes, by tab clicks and by
 * ChangeRechargeOrWithdrawTabEvent, and each of these then calls setTabUI.
 */
package com.sd02.dobhallv

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.adapter.FmPagerAdapter
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.models.ChangeRechargeOrWithdrawTabEvent
import com.sd02.dobhallv.models.ErrorEvent

class RechargeAndWithdrawFragment : MyBaseFragment() {
    /**
     * 0 means recharge and 1 means withdraw; setTabUI and the history icon both read it.
     */
    private var curIndex = 0

    override fun useEventBus(): Boolean {
        return true
    }

    override fun processMessageEvent(busEvent: BusEvent) {
        hideActionLoading()

        when (busEvent) {
            is ErrorEvent -> {
                busEvent.error?.let { showTips(it) }
            }

            is ChangeRechargeOrWithdrawTabEvent -> {
                // curIndex is written before setCurrentItem, so the page callback that follows
                // sees an equal index and returns early. A position other than 0 or 1 leaves both
                // labels in the unselected color.
                curIndex = busEvent.position
                setTabUI()
                requireView().findViewById<ViewPager2>(R.id.vp).setCurrentItem(curIndex, true)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_withdraw_and_recharge
    }

    override fun initView() {
        val fmList = arrayListOf<Fragment>()
        val rechargeFragment = RechargeFragment()
        val withDrawFragment = WithdrawFragment()
        fmList.add(rechargeFragment)
        fmList.add(withDrawFragment)
        requireView().findViewById<ViewPager2>(R.id.vp).adapter = FmPagerAdapter(this, fmList)
    }

    override fun initData() {
    }

    override fun initListener() {
        requireView().findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips the recolor when a tab click or bus event has already set curIndex to this
                // page.
                if (curIndex == position) return
                curIndex = position
                setTabUI()
            }
        })
        requireView().findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            if (curIndex == 0) return@setOnClickListener
            curIndex = 0
            requireView().findViewById<ViewPager2>(R.id.vp).setCurrentItem(0, true)
            setTabUI()
        }
        requireView().findViewById<TextView>(R.id.tvWithdraw).setOnClickListener {
            if (curIndex == 1) return@setOnClickListener
            curIndex = 1
            requireView().findViewById<ViewPager2>(R.id.vp).setCurrentItem(1, true)
            setTabUI()
        }

        requireView().findViewById<AppCompatImageView>(R.id.icHistory).delayClick {
            if (curIndex == 0) {
                // Only the recharge page opens a history screen; on the withdraw page a tip is
                // shown instead.
                go2Next(FundDetailsActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
            } else {
                showTips("敬请期待")
            }
        }
    }

    private fun setTabUI() {
        // The selected label gets "#F5DDB7" and the other gets "#8FFFFFFF", which is white with an
        // alpha byte of 0x8F in Android's ARGB form.
        requireView().findViewById<TextView>(R.id.tvRecharge).setTextColor(Color.parseColor(if (curIndex == 0) "#F5DDB7" else "#8FFFFFFF"))
        requireView().findViewById<TextView>(R.id.tvWithdraw).setTextColor(Color.parseColor(if (curIndex == 1) "#F5DDB7" else "#8FFFFFFF"))
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }
}

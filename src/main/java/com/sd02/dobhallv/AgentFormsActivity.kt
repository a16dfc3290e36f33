/*
 * Shows the agent report for one period picked from four tabs. Each tab's position indexes a
 * period code in reportTypes. Selecting a tab clears the figures, shows loading and requests that
 * period. initData requests the first period. processMessageEvent fills the figures from
 * AgentReportFormsEvent, checking the reply against reportType, the one piece of state that both
 * the request and the reply check use.
 */
package com.sd02.dobhallv

import com.google.android.material.tabs.TabLayout
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.AgentReportFormsBean
import com.sd02.dobhallv.models.AgentReportFormsEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.net.Api
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.act_agent_forms.*

/**
 * 代理报表: team, recharge and betting figures of the agent's team for the chosen period.
 */
class AgentFormsActivity : MyBaseActivity() {

    // Period codes sent as report_type, in tab order.
    private val reportTypes = arrayOf("today", "yesterday", "week", "month")
    // Must keep the same length and order as reportTypes, because a tab's position indexes both
    // arrays.
    private val titles = arrayOf("今日", "昨日", "本周", "本月")

    private var reportType = reportTypes[0]

    override fun getLayoutId(): Int = R.layout.act_agent_forms

    override fun useEventBus(): Boolean = true

    override fun initView() {
        titles.forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }
        // Starts every field at zero, so the screen has values before the first reply.
        setData(null)
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                reportType = reportTypes[tab.position]
                // Zeroing first keeps the previous period's figures off the screen while the new
                // request runs.
                setData(null)
                showActionLoading()
                Api.agentReportForms(reportType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initData() {
        showActionLoading()
        Api.agentReportForms(reportType)
    }

    override fun processMessageEvent(event: BusEvent) {
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is AgentReportFormsEvent -> {
                // A reply with no report_type is still shown, because there is nothing to match it
                // against.
                val body = event.bean.body ?: return
                // A late reply for a period no longer selected is dropped.
                if (body.report_type != null && body.report_type != reportType) {
                    return
                }
                setData(body)
            }
        }
    }

    private fun setData(bean: AgentReportFormsBean?) {
        // Counts fall back to 0 and money values to 0.0. The pattern rounds to two decimals, so
        // 12.5 shows as 12.50 and 0.0 as 0.00.
        val df = DecimalFormat("#0.00")
        tvTeamNum.text = (bean?.team_num ?: 0).toString()
        tvPayNum.text = (bean?.pay_num ?: 0).toString()
        tvDealNum.text = (bean?.deal_num ?: 0).toString()
        tvAllWater.text = df.format(BigDecimal(bean?.all_water ?: 0.0))
        tvAllWin.text = df.format(BigDecimal(bean?.all_win ?: 0.0))
        tvHistoryCommission.text = df.format(BigDecimal(bean?.history_commission ?: 0.0))
    }
}

package com.sd02.dobhallv.models

/**
 * 外援报表
 */
data class AgentReportFormsBean(
        val pay_num:Int,
        val all_water:Double,
        val all_win:Double,
        val deal_num:Int,
        val team_num:Int,
        val history_commission: Double,
        val report_type:String?
)

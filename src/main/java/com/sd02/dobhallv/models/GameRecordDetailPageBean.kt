/*
 * Paging counters for a detail list, plus the all_win_money and all_deal_money totals reported
 * with it.
 */
package com.sd02.dobhallv.models

data class GameRecordDetailPageBean(
    val total: Int,
    val pagecount: Int,
    val pagesize: Int,
    val pageindex: Int,
    val all_win_money: Double,
    val all_deal_money:Double
)

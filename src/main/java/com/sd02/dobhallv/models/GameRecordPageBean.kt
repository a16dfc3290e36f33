/*
 * Paging counters and money totals for the record list; it has the same fields as
 * GameRecordDetailPageBean but in a different positional order.
 */
package com.sd02.dobhallv.models

data class GameRecordPageBean(
    val all_deal_money: Double,
    val all_win_money: Double,
    val pagecount: Int,
    val pageindex: Int,
    val pagesize: Int,
    val total: Int
)

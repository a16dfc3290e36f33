/*
 * Wraps category rows with overall totals; the two money totals are nullable strings, and the list
 * may be null.
 */
package com.sd02.dobhallv.models

data class GameRecordCategoryListBean(
    val all_num: Int,
    val all_deal_money: String?,
    val all_win_money: String?,
    val data: List<GameRecordCategoryBean>?
)

/*
 * Per-category totals as an adapter row: a count, Double sums of deal and win money, and nullable
 * labels.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class GameRecordCategoryBean(
    val num: Int,
    val deal_money_sum: Double,
    val win_money_sum: Double,
    val plat: String?,
    val game_category: String?,
    val title: String?
): HolderData

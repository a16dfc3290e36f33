/*
 * Task record that serves as a HolderData adapter item; receiveFlag is its only var, so it alone
 * can change after construction.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class TaskBean(
    val amount: Double,
    val category: String?,
    val detail: String?,
    val imgUrl: String?,
    var receiveFlag: Int,
    val recordId: Int,
    val remark: String?,
    val rewardAmount: Int,
    val ruleAmount: Double,
    val ruleAmount2: Int,
    val taskId: Int,
    val taskName: String?,
    val type: String?,
    val gameType:String?
):HolderData

/*
 * Immutable data class carrying one snapshot of account state: several Double balances, integer
 * counters and flags, and optional message and record lists.
 */
package com.sd02.dobhallv.models

/**
 * The list and String fields are nullable and may be absent, so callers must null-check them
 * before use.
 */
data class RealDataBean(
    val block_user: Boolean,
    val bag_money: Double,
    val bank_money: Double,
    val mail_count: Int,
    val version: String?,
    val vip_recharge: Int,
    val money: Double,
    val vip_tp: Int,
    val AccountPayData: List<AccountPayData>?,
    val money_xima: Double,
    val transferMsg: List<TransferMsgData>?,
    val customizeTaskStatus: Int,
    val activitySign: Int,
    val withdrawalMsg: List<WithdrawalMsgData>?,
    val bankWithdrawMsg: String?,
    val rechargeMsg: String?,
    val recommendationColumn: List<RecommendationColumnData>?
)

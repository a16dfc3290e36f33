/*
 * Immutable data class; tva is a nullable list of untyped nested lists.
 */
package com.sd02.dobhallv.models

data class RechargeVipRewardInfoBean(
    val money: Double,
    val money_xima: Double,
    val vip: Int,
    val tva: List<List<Any>>?,
    val week: Int,
    val month: Int,
    val is_level_award: Int
)

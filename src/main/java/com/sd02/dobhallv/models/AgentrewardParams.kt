package com.sd02.dobhallv.models

/**
 * 领取返点
 */
data class AgentrewardParams(
    val money: Double,
    val is_day: Int = 1,
)

/*
 * Holds a days count, a signDays count and the reward days list.
 */
package com.sd02.dobhallv.models

data class SignBarInfo(
    val days: Int,
    val rewardDayList: List<RewardDay>,
    val signDays: Int
)

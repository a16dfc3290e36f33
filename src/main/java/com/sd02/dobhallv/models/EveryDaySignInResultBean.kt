/*
 * Holds one sign-in result; amount, otherValue and rewardValue are kept as strings.
 */
package com.sd02.dobhallv.models

data class EveryDaySignInResultBean(
        val amount: String,
        val curDay: Int,
        val otherValue: String,
        val receiveFlag: Int,
        val rewardValue: String,
        val ruleId: Int
)

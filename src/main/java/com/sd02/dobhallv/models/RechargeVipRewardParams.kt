/*
 * Immutable pair of Int parameters, atype and l, compared by value.
 */
package com.sd02.dobhallv.models

data class RechargeVipRewardParams(
    val atype:Int,
    val l:Int
)

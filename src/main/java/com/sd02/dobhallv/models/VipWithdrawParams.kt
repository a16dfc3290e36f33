/*
 * Holds the amount, user id and order source for a VIP withdrawal request.
 */
package com.sd02.dobhallv.models

data class VipWithdrawParams(
    val money: Double,
    val uid: String,
    val orderSource: String
)

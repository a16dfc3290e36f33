/*
 * Holds the bound account, integer exchange type and amount for a withdrawal request.
 */
package com.sd02.dobhallv.models

data class WithDrawParams(
    val bind_account: String,
    val exchange_type: Int,
    val zfb_money: Double
)

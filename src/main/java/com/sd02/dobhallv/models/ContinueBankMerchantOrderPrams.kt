/*
 * Immutable order parameters made of three strings and two Ints, all non-null without defaults.
 */
package com.sd02.dobhallv.models

data class ContinueBankMerchantOrderPrams(
    val orderNo: String,
    val orderSource: String,
    val projectCategory: Int,
    val phone: String,
    val type: Int
)

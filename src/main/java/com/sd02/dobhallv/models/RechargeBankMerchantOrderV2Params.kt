/*
 * Immutable order request holding amount, phone, order source, project category and pay type.
 */
package com.sd02.dobhallv.models

data class RechargeBankMerchantOrderV2Params(
    val money: Double,
    val phone: String,
    val orderSource: String,
    val projectCategory: Int,
    val payType: String
)

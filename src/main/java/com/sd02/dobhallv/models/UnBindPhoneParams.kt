/*
 * Holds the bound account and the code to send together for unbinding.
 */
package com.sd02.dobhallv.models

data class UnBindPhoneParams(
    val bind_account: String,
    val code: String
)

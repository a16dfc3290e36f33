/*
 * Request parameters for bank login; login_type is 0 when the caller omits it.
 */
package com.sd02.dobhallv.models

data class BankLoginParams(
    val device_id: String,
    val password: String,
    val login_type: Int = 0
)

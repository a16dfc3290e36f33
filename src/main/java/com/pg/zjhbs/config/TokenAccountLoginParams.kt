/*
 * Username, machineCode, client_type, token and is_encoded held as one immutable value.
 */
package com.pg.zjhbs.config

data class TokenAccountLoginParams(
    val username: String,
    val machineCode: String,
    val client_type: Int,
    val token: String,
    val is_encoded: Int,
)

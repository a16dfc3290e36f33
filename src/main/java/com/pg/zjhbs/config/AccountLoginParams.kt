/*
 * Fields of an account login request, kept in snake_case names; password may be null.
 */
package com.pg.zjhbs.config

data class AccountLoginParams(
    val client_type: Int,
    val device_id: String,
    val is_encoded: Int,
    val is_new: Int,
    val is_verify: Int,
    val machineCode: String,
    val main_agent_id: String,
    val open_id_name: String,
    val password: String?,
    val username: String,
    val verify_code: String
)

package com.sd02.dobhallv.models

/**
 * No field has a default, so callers must supply all of them; password and username may be null
 * (the splash passes the stored user), and Gson then leaves them out.
 */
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
    val username: String?,
    val verify_code: String
)

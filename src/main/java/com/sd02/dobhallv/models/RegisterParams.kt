/*
 * Registration fields with every value non-null; compared with RegisterNewParams it adds phone and
 * an integer reg_client_type, and realName is required.
 */
package com.sd02.dobhallv.models

data class RegisterParams(
    val agent_id: String,
    val did: String,
    val main_agent_id: String,
    val nickname: String,
    val open_id_name: String,
    val password: String,
    val promo_id: String,
    val reg_client_type: Int,
    val username: String,
    val phone: String,
    val realName: String
)

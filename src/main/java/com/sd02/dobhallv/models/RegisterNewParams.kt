/*
 * Holds the fields for a new registration; only realName may be null, and unlike RegisterParams it
 * has no phone or reg_client_type.
 */
package com.sd02.dobhallv.models

data class RegisterNewParams(
    val username: String,
    val nickname: String,
    val password: String,
    val agent_id: String,
    val promo_id: String,
    val did: String,
    val main_agent_id: String,
    val open_id_name: String,
    val realName: String?
)

/*
 * Bundles seven required strings for a password change; none has a default, so callers must supply
 * every one.
 */
package com.sd02.dobhallv.models

data class ChangePwdParams(
        val phone: String,
        val username: String,
        val oldpassword: String,
        val password: String,
        val password2: String,
        val main_agent_id: String,
        val open_id_name: String
)

/*
 * Carries a single integer agent_id as request parameters.
 */
package com.sd02.dobhallv.models

data class WechatWebParams(val agent_id: Int)

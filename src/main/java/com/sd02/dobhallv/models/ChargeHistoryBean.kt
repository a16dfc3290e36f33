/*
 * Describes one charge history record, with the amount as a Double and the time as a String;
 * implementing HolderData lets it serve wherever the common adapter takes HolderData items.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class ChargeHistoryBean(
        val agent_uid: Int,
        val charge_type: String,
        val kxlFlag: Int,
        val order_account: String,
        val order_amount: Double,
        val order_id: String,
        val order_picture: String,
        val order_state: Int,
        val order_time: String,
        val user_id: Int
) : HolderData

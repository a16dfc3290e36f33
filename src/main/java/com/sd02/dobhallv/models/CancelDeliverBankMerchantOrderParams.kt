/*
 * Carries the order_num string that identifies an order to cancel.
 */
package com.sd02.dobhallv.models

data class CancelDeliverBankMerchantOrderParams(
        val order_num: String
)

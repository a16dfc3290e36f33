/*
 * Groups ChargeHistoryBean records into a single history list.
 */
package com.sd02.dobhallv.models

data class ChargeHistoryListBean(
        val history: List<ChargeHistoryBean>
)

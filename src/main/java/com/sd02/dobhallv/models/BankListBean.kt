/*
 * Bank settings: a bankList of strings plus integer money limits, tax rates and
 * treasure_complete_time, marked IKeepProguard.
 */
package com.sd02.dobhallv.models

import com.sd02.common.data.IKeepProguard

data class BankListBean(
    val bankList: List<String>,
    val bank_charge_tax_rate: Int,
    val max_card_money: Int,
    val max_zfb_money: Int,
    val min_bank_money: Int,
    val min_card_money: Int,
    val min_zfb_money: Int,
    val treasure_complete_time: Int,
    val zfb_charge_tax_rate: Int
) : IKeepProguard

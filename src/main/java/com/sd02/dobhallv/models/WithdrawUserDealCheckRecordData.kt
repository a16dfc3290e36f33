/*
 * The element type of WithdrawUserDealCheckRecordBean.list, holding non-null ctime, cstatus,
 * need_deal and real_deal values.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class WithdrawUserDealCheckRecordData(
    val ctime: String,
    val need_deal: Double,
    val real_deal: Double,
    val cstatus: String
):HolderData

/*
 * Holds one withdrawal record as an immutable HolderData row, and WithdrawRecordListBean.records
 * gathers these rows for WithdrawRecordEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

/**
 * Every String field is nullable and needs a null check before use, while the numeric fields, such
 * as status, zfb_rmb and tax, are never null.
 */
data class WithdrawRecordBean(
    val actionTypeName: String?,
    val bankname: String?,
    val cardNo: String?,
    val cardType: Int,
    val currency: String?,
    val dollar: Int,
    val exchange_type: Int,
    val kxlId: String?,
    val name: String?,
    val nickname: String?,
    val order_num: String?,
    val rate: String?,
    val remark: String?,
    val status: Int,
    val tableFlag: Int,
    val time: String?,
    val toUid: String?,
    val uid: Int,
    val zfb_rmb: Double,
    val zfbname: String?,
    val tax: Double
) : HolderData

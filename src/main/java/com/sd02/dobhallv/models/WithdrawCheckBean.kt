/*
 * One withdrawal check row for adapters; every field is a nullable string, including the money
 * amounts.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class WithdrawCheckBean(
    val flowType: String?,
    val actionMoney: String?,
    val actionTime: String?,
    val bagEndMoney: String?,
    val realMoney: String?,
    val payStatus: String?
) : HolderData

/*
 * Holds one order row; every field is a nullable String except the non-null isComplete flag.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class OrderModel(
    val orderNum: String?,
    val time: String?,
    val money: String?,
    val type: String?,
    val name: String?,
    val isComplete: Boolean,
): HolderData

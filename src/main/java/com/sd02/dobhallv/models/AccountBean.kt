/*
 * One bound account row for adapter lists; select marks the chosen entry.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class AccountBean(
    val bank_name: String?,
    val bind_account: String?,
    val bind_type: Int?,
    val owner_name: String?,
    val remark: String?,
    var select: Boolean = false
) : HolderData

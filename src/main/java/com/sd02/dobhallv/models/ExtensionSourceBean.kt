/*
 * One immutable row with sort, username, uid and promotion, usable as HolderData.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class ExtensionSourceBean(
    val sort: Int,
    val username: String,
    val uid: String,
    val promotion: String
) : HolderData

/*
 * HolderData item: integer uid and sort, nullable username and promotion.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class TeamManageBean(
    val sort: Int,
    val uid: Int,
    val username: String?,
    val promotion:String?
):HolderData

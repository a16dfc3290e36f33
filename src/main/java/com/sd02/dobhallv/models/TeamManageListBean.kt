/*
 * Non-null integer counts alongside a nullable data list and rtype.
 */
package com.sd02.dobhallv.models

data class TeamManageListBean(
    val data: List<TeamManageBean>?,
    val team_num: Int,//成员数量
    val pay_num: Int,//有效成员数量
    val active: Int,
    val rtype: String?
)

package com.sd02.dobhallv.localgame.models

// 抢庄阶段拿了结果
data class GrabBankerResultBean(
    val bid: Int,
    val grab_multiple: Int,
    val random_uid_list: MutableList<Int>
)

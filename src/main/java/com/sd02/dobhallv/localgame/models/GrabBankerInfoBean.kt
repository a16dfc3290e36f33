package com.sd02.dobhallv.localgame.models

// 抢庄阶段的选择倍数
data class GrabBankerInfoBean(
    val multiple: Int,
    val uid: Int
)

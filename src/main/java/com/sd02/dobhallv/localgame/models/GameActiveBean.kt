package com.sd02.dobhallv.localgame.models

// 发牌阶段，结算阶段
data class GameActiveBean(
    val info: List<List<Any>>
)

package com.sd02.dobhallv.models

/**
 * 洗码记录详情的参数
 */
data class BackmoneyRecordDetailParams(
    val back_time: String,
    val game_category: String
)

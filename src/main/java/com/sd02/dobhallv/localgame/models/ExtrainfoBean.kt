package com.sd02.dobhallv.localgame.models

/**
 * 房间信息
 */
data class ExtrainfoBean(
        val desk_uuid: String
)

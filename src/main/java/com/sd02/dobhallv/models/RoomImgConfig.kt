package com.sd02.dobhallv.models

/**
 * Both lists are nullable; their elements are not (they are handed on to the ZJH game config).
 */
data class RoomImgConfig(
    val header: List<String>?,
    val roomImgs: List<RoomImg>?
)

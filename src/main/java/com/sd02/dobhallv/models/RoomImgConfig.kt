package com.sd02.dobhallv.models

/**
 * Both lists and their elements are nullable, so filter out nulls before indexing.
 */
data class RoomImgConfig(
    val header: List<String?>?,
    val roomImgs: List<RoomImg?>?
)

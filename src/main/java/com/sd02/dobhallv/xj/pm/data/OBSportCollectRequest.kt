package com.sd02.dobhallv.xj.pm.data

//体育收藏
data class OBSportCollectRequest(
    val sort: Int,
    val cuid: String,
    val status: Int,
    val sportId: String?=null,
)

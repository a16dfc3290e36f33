package com.sd02.dobhallv.xj.pm.data

//体育中的比赛所需时间数据
data class OBTime(
    var mst: String? = null,
    val mmp: String?=null,
    val mlet:String?=null,
    val mct:Int?=null,
    val csid:String?=null,
)

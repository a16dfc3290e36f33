/*
 * Holds one play entry of a match with every field nullable and defaulting to null, so any subset
 * of values can be given, and nests HlBean and SportOlBean lists.
 */
package com.sd02.dobhallv.xj.pm.data

/**
 * Only mid, hpn and hl are var and can be reassigned after construction.
 */
data class HpsBean(
    var mid: String? = null,//	比赛ID
    val hpid: String? = null,//玩法Id
    val hpon: Int? = null,//玩法
    val hshow: String? = null,// 展示名称
    var hpn: String? = null,// 展示名称
    val hpnb: String? = null,// 展示名称Em
    val hpt : Int?=null,
    val hsw: String? = null,
    val hmm: Int? = null,
    val sportId: String? = null,//球category ID
    var hl: List<HlBean>? = null,//赔率球
    val hid: String? = null,//玩法标识
    val hps: String? = null,
    val hpono: String? = null,

    val hmt:String?=null,
    val hn:String?=null,
    val hmed:String?=null,
    val hmgt:String?=null,
    val ol:ArrayList<SportOlBean>?=null
)

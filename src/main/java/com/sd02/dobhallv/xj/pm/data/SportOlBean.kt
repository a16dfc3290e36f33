/*
 * Holds one sport-related record; every property has a default, so callers may set any subset by
 * name.
 */
package com.sd02.dobhallv.xj.pm.data

/**
 * All properties are nullable except isShowLeft, which defaults to true; var ones may change after
 * construction, altering equals and hashCode.
 */
data class SportOlBean(
    var otv: String? = null,
    val obv: Int? = null,
    val cds: String? = null,
    val os: Int? = null,
    val ot: String? = null,
    val ov: Int? = null,
    val oid: String? = null,
    val otd: Int? = null,
    val hmm: Int? = null,
    val ott: String? = null,
    val on: String? = null,
    val ots: String? = null,
    val onb: String? = null,
    var hid: String? = null,
    var hn: Int? = null,
    var mid: String? = null,
    var hpid: String? = null,
    var hpt: Int? = null,
    var hpn: String? = null,
    val isShowLeft: Boolean = true,


    var sportName: String? = null, //篮球 足球
    var matchProcessId: String? = null,
    var tournamentId: String? = null,
    var tournamentLevel: Int? = null,
    var matchName: String? = null, //赛事名称
    var sportId: String? = null,
    var menuType: Int? = null,
    val seoy: String? = null

)

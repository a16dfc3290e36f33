/*
 * Mutable match-list request fields; only euid, tid and cuid accept null.
 */
package com.sd02.dobhallv.xj.pm.data

data class PmMatchListRequest(
    var euid:String?,
    var sort:Int,
    var ruleMenuType : Int,
    var tid: String?,
    var cuid:String?,
    var cpn:Int,
    var cps: Int
)

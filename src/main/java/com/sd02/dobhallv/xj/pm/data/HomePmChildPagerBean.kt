/*
 * Mutable holder for one match's data: ids, names and an hps list. All fields are nullable with
 * null defaults, except isTf, which defaults to false.
 */
package com.sd02.dobhallv.xj.pm.data

data class HomePmChildPagerBean(
    var hps: List<HpsBean>? = null,
    var sportId: String? = null,
    var sportName: String? = null,
    var matchProcessId: String? = null,
    var tournamentId: String? = null,
    var tournamentLevel: Int? = null,
    var mc: Int? = null,
    var matchName: String? = null,
    var mid: String? = null,
    val csid: String? = null,

    var isTf: Boolean? = false,
    var menuType: Int? = null,
)

/*
 * Describes one desk entry with integer fields and a nullable Info list, string-keyed ranks map
 * and reason.
 */
package com.pg.zjhbs.model

import java.util.HashMap

data class Deskinfo(
    val gt: Int,
    val info: List<Info>?,
    val ranks: HashMap<String,Int>?,
    val round: Int,
    val st: Int,
    val unitgrow_money2: Int,
    val reason: String?
)

/*
 * Six read-only fields; the data class supplies equals, hashCode and copy.
 */
package com.pg.zjhbs.config

data class GetRoomsParams(
    val agentid: Int,
    val currency: String,
    val gt: Int,
    val maxv: Int,
    val minv: Int,
    val rt: Int,
)

/*
 * Request parameters made of six required fields: five integers and one currency string.
 */
package com.sd02.dobhallv.models

data class GetRoomsParams(
    val agentid: Int,
    val currency: String,
    val gt: Int,
    val maxv: Int,
    val minv: Int,
    val rt: Int
)

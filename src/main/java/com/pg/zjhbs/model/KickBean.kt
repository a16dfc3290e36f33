/*
 * Holds a name string and an integer uid together as one value-compared record.
 */
package com.pg.zjhbs.model

data class KickBean(
    val kick_name: String,
    val kick_uid: Int
)

/*
 * Read-only bundle of a uid, desk_uuid and end_time, all strings.
 */
package com.pg.zjhbs.config

data class GameRecordDetailParams(
    val uid: String,
    val desk_uuid: String,
    val end_time: String,
)

/*
 * Game type and a string date range, paged by pageindex and pagesize.
 */
package com.pg.zjhbs.config

data class GameRecordParams(
    val game_type: String,
    val start_date: String,
    val end_date: String,
    val pageindex: Int,
    val pagesize: Int,
)

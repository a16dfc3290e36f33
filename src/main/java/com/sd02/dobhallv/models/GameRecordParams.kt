/*
 * Query values: game type, start and end time strings, and page index and size.
 */
package com.sd02.dobhallv.models

data class GameRecordParams(
	val game_type: String,
	val start_time: String,
	val end_time: String,
	val pageindex: Int,
	val pagesize: Int
)

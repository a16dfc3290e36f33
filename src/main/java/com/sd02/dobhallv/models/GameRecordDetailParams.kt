/*
 * Request parameters for one page of record details, filtered by date_type, game_category, plat
 * and win_type; page_size defaults to 10.
 */
package com.sd02.dobhallv.models

data class GameRecordDetailParams(
    val date_type:String,
    val game_category:String,
    val plat:String,
    val win_type:String,
    val page_index:Int,
    val page_size:Int=10
)

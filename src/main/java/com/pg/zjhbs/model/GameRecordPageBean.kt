package com.pg.zjhbs.model

/**
 * 用来计算翻页分页
 */
data class GameRecordPageBean(val total: Int,
                              val pageindex: Int,
                              val pagesize:Int)

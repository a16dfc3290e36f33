package com.pg.zjhbs.model

/**
 * 游戏列表记录,数据结构
 */
data class GameRecordListBean(val page: GameRecordPageBean?,
                              val data: List<GameRecordBean>?
)

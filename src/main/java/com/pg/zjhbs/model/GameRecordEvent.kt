package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

/**
 * 游戏记录回调
 */
class GameRecordEvent(val bean: BaseBean<GameRecordListBean>) : BusEvent

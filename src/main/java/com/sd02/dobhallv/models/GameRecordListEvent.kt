package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * 游戏记录列表
 *
 * */
class GameRecordListEvent(val bean:BaseBean<GameRecordCategoryListBean>):BusEvent

package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

/**
 * 游戏进行的事件
 */
class GameActiveEvent (val bean: BaseBean<GameActiveBean>): BusEvent

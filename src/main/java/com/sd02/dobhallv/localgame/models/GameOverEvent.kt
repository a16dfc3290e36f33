package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

/**
 * 游戏结束的事件
 */
class GameOverEvent (val bean: BaseBean<GameOverBean>): BusEvent

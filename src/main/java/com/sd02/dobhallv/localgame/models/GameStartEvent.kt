package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent

/**
 * 游戏开始事件
 */
class GameStartEvent : BusEvent

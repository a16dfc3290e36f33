package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent

/**
 * 牛牛空闲时间
 */
class BrnnFreeTimeEvent:BusEvent

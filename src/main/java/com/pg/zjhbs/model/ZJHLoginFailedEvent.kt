package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

/**
 * Carries the toast text for a refused game login (already seated elsewhere, or no money).
 */
class ZJHLoginFailedEvent(val msg: String) : BusEvent

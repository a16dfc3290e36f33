/*
 * Wraps an add response so it can be sent as a BusEvent.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHAddEvent(val bean: BaseBean<AddBean>) : BusEvent

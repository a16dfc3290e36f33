/*
 * Wraps a BaseBean carrying DeskInfoBean so it travels as a BusEvent.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class GameRecordDetailEvent(val bean: BaseBean<DeskInfoBean>) : BusEvent

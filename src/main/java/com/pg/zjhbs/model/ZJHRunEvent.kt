/*
 * Bus event that wraps a BaseBean whose payload is a RunBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHRunEvent(val bean: BaseBean<RunBean>) : BusEvent

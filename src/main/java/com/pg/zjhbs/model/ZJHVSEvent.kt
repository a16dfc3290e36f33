/*
 * Bus event that wraps a BaseBean whose payload is a VSBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHVSEvent(val bean: BaseBean<VSBean>) : BusEvent

/*
 * Bus event that wraps a BaseBean whose payload is a ShowBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHShowEvent(val bean: BaseBean<ShowBean>) : BusEvent

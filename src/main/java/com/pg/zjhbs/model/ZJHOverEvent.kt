/*
 * Bus event that wraps a BaseBean whose payload is an OverBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHOverEvent(val bean: BaseBean<OverBean>) : BusEvent

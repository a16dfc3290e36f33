/*
 * Bus event that wraps a BaseBean whose payload is a GZYZBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHGZYZEvent(val bean: BaseBean<GZYZBean>) : BusEvent

/*
 * Bus event that wraps a BaseBean whose payload is a KickBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHKickEvent(val bean: BaseBean<KickBean>) : BusEvent

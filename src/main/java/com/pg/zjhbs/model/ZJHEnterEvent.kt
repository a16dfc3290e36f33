/*
 * Bus event that wraps a BaseBean whose payload is an EnterBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHEnterEvent(val bean: BaseBean<EnterBean>) : BusEvent

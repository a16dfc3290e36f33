/*
 * Bus event that wraps a BaseBean whose payload is an ApplyBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHApplyEvent(val bean: BaseBean<ApplyBean>) : BusEvent

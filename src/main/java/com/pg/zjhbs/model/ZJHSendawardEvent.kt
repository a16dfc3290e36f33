/*
 * Bus event that wraps a BaseBean whose payload is a SendawardBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHSendawardEvent(val bean: BaseBean<SendawardBean>) : BusEvent

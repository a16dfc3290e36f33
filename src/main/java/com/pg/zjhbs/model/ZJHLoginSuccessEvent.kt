/*
 * Bus event that wraps a BaseBean whose payload is a LoginSuccessBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHLoginSuccessEvent(val bean: BaseBean<LoginSuccessBean>) : BusEvent

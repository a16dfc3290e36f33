/*
 * Bus event that wraps a BaseBean whose payload is a UserBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHLoginEvent(val bean: BaseBean<UserBean>) : BusEvent

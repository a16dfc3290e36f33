/*
 * Bus event that wraps a BaseBean whose payload is a NewcnBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHNewcnEvent(val bean: BaseBean<NewcnBean>) : BusEvent

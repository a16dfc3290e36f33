/*
 * Bus event that wraps a BaseBean whose payload is a NewRankBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHNewRankEvent(val bean: BaseBean<NewRankBean>) : BusEvent

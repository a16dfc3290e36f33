/*
 * Bus event that wraps a BaseBean whose payload is a FoldBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHFoldEvent(val bean: BaseBean<FoldBean>) : BusEvent

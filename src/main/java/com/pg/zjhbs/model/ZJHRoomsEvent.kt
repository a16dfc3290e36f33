/*
 * Bus event that wraps a BaseBean whose payload is a list of RoomBean.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHRoomsEvent(val bean: BaseBean<List<RoomBean>>) : BusEvent

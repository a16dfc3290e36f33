/*
 * Bus event carrying a response that wraps a list of LocalGameRoomBean entries.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GetRoomsEvent(val bean: BaseBean<List<LocalGameRoomBean>>) : BusEvent

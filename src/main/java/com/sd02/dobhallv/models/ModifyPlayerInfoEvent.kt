package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * 玩家信息返回
 */
class ModifyPlayerInfoEvent(val bean: BaseBean<ModifyPlayerInfoParams>): BusEvent {
}

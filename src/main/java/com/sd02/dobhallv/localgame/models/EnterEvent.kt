package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

/**
 * 进入房间的事件
 */
class EnterEvent (val bean: BaseBean<EnterBean>): BusEvent

package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

/**
 * 房间信息的事件
 */
class ExtrainfoEvent (val bean: BaseBean<ExtrainfoBean>): BusEvent

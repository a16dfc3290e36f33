package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

/**
 * 发牌的事件
 */
class KPQZNNRunEvent (val bean: BaseBean<DealBean>): BusEvent

package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

/**
 * 抢庄结果的事件
 */
class GrabBankerResultEvent (val bean: BaseBean<GrabBankerResultBean>): BusEvent

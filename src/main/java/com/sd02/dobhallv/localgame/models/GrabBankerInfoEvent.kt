package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

/**
 * 抢庄倍数的事件
 */
class GrabBankerInfoEvent (val bean: BaseBean<GrabBankerInfoBean>): BusEvent

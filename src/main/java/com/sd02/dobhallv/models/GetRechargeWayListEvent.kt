/*
 * Bus event carrying a response that wraps one OneByOneRechargeWayBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GetRechargeWayListEvent(val bean: BaseBean<OneByOneRechargeWayBean>) : BusEvent

/*
 * Wraps a BaseBean of nested Any lists as a BusEvent, so consumers must cast each element.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class XiMaVipAwardEvent(val bean: BaseBean<List<List<Any>>>) : BusEvent

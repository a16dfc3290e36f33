/*
 * Wraps a BaseBean of Run2Bean as a BusEvent so it can travel on the event bus.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class Run2Event(
        val bean: BaseBean<Run2Bean>
) : BusEvent

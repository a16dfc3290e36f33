/*
 * Wraps a BaseBean of XiMaRecordBean as a BusEvent for bus subscribers.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class XiMaRecordEvent(val bean: BaseBean<XiMaRecordBean>) : BusEvent

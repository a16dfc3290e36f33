/*
 * Wraps a single Long delay value so it can be posted as a BusEvent.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class DelayEvent(val delay: Long) : BusEvent {


}

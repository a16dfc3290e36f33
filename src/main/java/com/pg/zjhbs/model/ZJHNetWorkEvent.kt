/*
 * Bus event built with a Boolean hasNet constructor argument, which is not kept as a property.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHNetWorkEvent(hasNet: Boolean) : BusEvent

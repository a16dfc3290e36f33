/*
 * Signals a failed apply as a BusEvent that carries no data.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHApplyErrorEvent : BusEvent

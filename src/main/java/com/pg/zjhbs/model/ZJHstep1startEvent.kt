/*
 * Bus event with no data, so subscribers match on its type alone.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHstep1startEvent : BusEvent

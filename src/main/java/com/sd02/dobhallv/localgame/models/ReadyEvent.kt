/*
 * Carries a BaseBean holding a single Int as a BusEvent payload.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class ReadyEvent(val bean: BaseBean<Int>) : BusEvent

/*
 * Wraps a BaseBean of LateBean so it can be posted as a BusEvent.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class LateEvent(val bean: BaseBean<LateBean>) : BusEvent

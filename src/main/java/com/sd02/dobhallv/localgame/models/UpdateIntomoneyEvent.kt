/*
 * Wraps a BaseBean holding a single Double value as a BusEvent.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class UpdateIntomoneyEvent (val bean: BaseBean<Double>) : BusEvent

/*
 * A bus event carrying a BaseBean that wraps a list of lists of untyped values.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class PlatCodeListEvent(val bean: BaseBean<MutableList<MutableList<Any>>>) : BusEvent

/*
 * Wraps a BaseBean carrying a Double so it can be posted as a bus event.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class WithdrawEvent(
    val bean: BaseBean<Double>
) : BusEvent

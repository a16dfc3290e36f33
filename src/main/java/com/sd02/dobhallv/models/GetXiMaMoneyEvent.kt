/*
 * Bus event carrying a response that wraps a single Double value.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GetXiMaMoneyEvent(val bean: BaseBean<Double>) : BusEvent

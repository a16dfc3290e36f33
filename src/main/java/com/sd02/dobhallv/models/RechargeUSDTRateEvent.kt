/*
 * Bus event carrying a single read-only Double rate, set only at construction.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class RechargeUSDTRateEvent(
    val rate:Double
):BusEvent

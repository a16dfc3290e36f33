/*
 * Wraps a BaseBean holding a ChargeHistoryListBean so it can travel as a BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ChargeHistoryEvent(val bean: BaseBean<ChargeHistoryListBean>) : BusEvent

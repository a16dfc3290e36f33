/*
 * BusEvent that carries a BaseBean wrapping one CoinRateBean, with no other logic.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class CoinRateEvent(val bean: BaseBean<CoinRateBean>) : BusEvent {
}

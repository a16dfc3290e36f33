/*
 * Delivers a sign-in result wrapped in BaseBean as a BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class EveryDaySignInResultEvent(val bean: BaseBean<EveryDaySignInResultDataBean>) :
    BusEvent

/*
 * Carries a BaseBean with a String payload, as a class implementing BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class OpenAccountEvent(
    val bean: BaseBean<String>
) : BusEvent

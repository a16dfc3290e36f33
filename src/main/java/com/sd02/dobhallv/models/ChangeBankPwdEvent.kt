/*
 * Wraps a BaseBean<String> result so it can travel as a BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ChangeBankPwdEvent(val bean: BaseBean<String>) : BusEvent

/*
 * Carries a BaseBean wrapping LoginThirdplatGameBean, whose fields are mostly nullable, in a class
 * that implements BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class LoginThirdplatGameEvent(val gameBean: BaseBean<LoginThirdplatGameBean>) : BusEvent

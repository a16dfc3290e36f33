/*
 * Carries a BaseBean wrapping LogoutThirdPlatBean, whose money and msg may be null, in a class
 * that implements BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class LogoutThirdPlaEvent(val bean: BaseBean<LogoutThirdPlatBean>) : BusEvent

/*
 * Carries a BaseBean wrapping LogoutThirdplatHandBean, with its non-null money, in a class that
 * implements BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class LogoutThirdplatHandEvent(val bean: BaseBean<LogoutThirdplatHandBean>) : BusEvent

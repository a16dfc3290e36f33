/*
 * Carries a BaseBean wrapping LoginThirdplatGameBeanV2, whose three strings are all non-null, in a
 * class that implements BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class LoginThirdplatGameEventV2(val gameBean: BaseBean<LoginThirdplatGameBeanV2>) : BusEvent

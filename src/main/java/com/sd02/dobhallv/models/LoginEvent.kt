/*
 * Carries a BaseBean holding a UserBean in a class that implements BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class LoginEvent(val userBean: BaseBean<UserBean>) : BusEvent

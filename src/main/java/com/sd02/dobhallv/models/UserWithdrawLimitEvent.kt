/*
 * A BusEvent wrapping a BaseBean that carries one UserWithdrawLimitBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class UserWithdrawLimitEvent(val bean: BaseBean<UserWithdrawLimitBean>) : BusEvent

/*
 * Wraps a BaseBean<UserBean> result so it can travel as a BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ChangePwdEvent(val bean: BaseBean<UserBean>) : BusEvent

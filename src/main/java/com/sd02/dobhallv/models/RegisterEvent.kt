/*
 * Bus event wrapping a BaseBean whose payload is a UserBean, set at construction.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class RegisterEvent(
    val bean: BaseBean<UserBean>
):BusEvent

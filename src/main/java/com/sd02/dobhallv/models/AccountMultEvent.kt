/*
 * A bus event that carries the multi-account response wrapped in BaseBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class AccountMultEvent(val bean: BaseBean<AccountMultBean>) : BusEvent

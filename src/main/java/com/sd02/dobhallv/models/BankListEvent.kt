/*
 * Bus event carrying the wrapped BankListBean response to its subscribers.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class BankListEvent(val bean: BaseBean<BankListBean>) : BusEvent

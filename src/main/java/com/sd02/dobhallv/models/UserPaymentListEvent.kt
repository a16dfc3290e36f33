/*
 * A BusEvent wrapping a BaseBean whose payload is a list of untyped lists.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class UserPaymentListEvent(val bean: BaseBean<List<List<Any>>>) : BusEvent

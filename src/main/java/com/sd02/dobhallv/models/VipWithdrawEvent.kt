/*
 * A BusEvent wrapping a BaseBean that carries one VipWithdrawBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class VipWithdrawEvent(val bean: BaseBean<VipWithdrawBean>) : BusEvent

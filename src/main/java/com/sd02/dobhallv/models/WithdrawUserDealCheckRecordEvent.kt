/*
 * A bus event whose bean is a BaseBean wrapping a WithdrawUserDealCheckRecordBean payload.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class WithdrawUserDealCheckRecordEvent(val bean: BaseBean<WithdrawUserDealCheckRecordBean>):BusEvent

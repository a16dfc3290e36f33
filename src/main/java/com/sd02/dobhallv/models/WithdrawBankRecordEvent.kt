/*
 * Wraps a BaseBean of paged withdrawal entries so it can be posted as a bus event.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class WithdrawBankRecordEvent(
    val bean: BaseBean<WithdrawBanRecordBean>
) : BusEvent

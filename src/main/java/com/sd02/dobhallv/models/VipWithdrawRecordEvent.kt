/*
 * Wraps a BaseBean of VIP withdrawal records so it can be posted as a bus event.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class VipWithdrawRecordEvent(
    val bean: BaseBean<VipWithdrawRecordBean>
) : BusEvent

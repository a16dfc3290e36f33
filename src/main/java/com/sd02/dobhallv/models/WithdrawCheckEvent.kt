/*
 * Wraps a BaseBean of withdrawal check rows so it can be posted as a bus event.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class WithdrawCheckEvent(
    val bean: BaseBean<WithdrawCheckListBean>
) : BusEvent

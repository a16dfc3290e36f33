package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * 提款记录
 */
class WithdrawRecordEvent(val bean: BaseBean<WithdrawRecordListBean>):BusEvent

package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

//佣金表
class CommissionTableEvent(val bean:BaseBean<List<List<Any>>>) : BusEvent {
}

/*
 * Bus event carrying a wrapped response holding a list of XiMaDetailBean records.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class BackMoneyRecordDetailEvent(val bean: BaseBean<List<XiMaDetailBean>>) : BusEvent

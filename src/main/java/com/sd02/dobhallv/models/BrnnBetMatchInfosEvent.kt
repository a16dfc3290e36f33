/*
 * Bus event carrying a response envelope whose body is a list of BrnnBetMatchInfoBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class BrnnBetMatchInfosEvent(
    val bean: BaseBean<List<BrnnBetMatchInfoBean>>
) : BusEvent

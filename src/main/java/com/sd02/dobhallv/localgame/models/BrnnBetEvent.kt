/*
 * Bus event carrying a BaseBean whose payload is an untyped list.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class BrnnBetEvent(val bean: BaseBean<List<Any>>):BusEvent

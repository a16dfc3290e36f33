/*
 * Carries a BaseBean holding a list of Int values as a BusEvent.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class BrnnMyBetEvent(val bean: BaseBean<List<Int>>) : BusEvent{
}

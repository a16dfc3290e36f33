/*
 * Wraps a BaseBean of an Int list, the same payload type as TBNNChipResultEvent.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class YQNNRunEvent(val bean: BaseBean<List<Int>>) : BusEvent

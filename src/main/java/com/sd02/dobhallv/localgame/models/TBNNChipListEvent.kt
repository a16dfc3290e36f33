/*
 * Wraps a BaseBean of ChipListBean so it can be passed as a BusEvent.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class TBNNChipListEvent(val bean: BaseBean<ChipListBean>) : BusEvent

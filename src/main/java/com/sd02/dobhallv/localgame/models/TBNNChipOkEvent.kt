/*
 * Wraps a BaseBean of ChipOkBean so it can be passed as a BusEvent.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class TBNNChipOkEvent(val bean: BaseBean<ChipOkBean>) : BusEvent

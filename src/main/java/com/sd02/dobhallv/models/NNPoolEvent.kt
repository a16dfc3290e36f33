/*
 * Wraps a BaseBean of NNPoolBean so it can be posted as a BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.localgame.models.NNPoolBean

class NNPoolEvent(val bean: BaseBean<NNPoolBean>): BusEvent {
}

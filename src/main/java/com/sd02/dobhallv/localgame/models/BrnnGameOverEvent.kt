/*
 * Wraps a BaseBean of BrnnGameOverBean so it can be posted as a BusEvent.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class BrnnGameOverEvent(val bean: BaseBean<BrnnGameOverBean>): BusEvent {
}

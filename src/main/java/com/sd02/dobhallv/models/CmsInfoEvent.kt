/*
 * BusEvent that carries a BaseBean wrapping CmsInfoBean and adds no behavior.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class CmsInfoEvent(val bean:BaseBean<CmsInfoBean>) : BusEvent {
}

/*
 * A bus event carrying a BaseBean that wraps a PlayerDetailBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class PlayerDetailEvent(val bean: BaseBean<PlayerDetailBean>) : BusEvent

package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * 无网络
 */
class NoNetWorkEvent(): BusEvent {
}

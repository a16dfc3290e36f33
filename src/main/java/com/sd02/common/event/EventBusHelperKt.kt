/*
 * Shortcuts that forward to EventBusHelper.post, keeping its non-sticky default.
 */
package com.sd02.common.event

fun postBusEvent(event: BusEvent, isSticky: Boolean = false) {
    EventBusHelper.post(event, isSticky)
}

fun BusEvent.post(isSticky: Boolean = false) {
    EventBusHelper.post(this, isSticky)
}

/*
 * Thin wrappers over the default greenrobot EventBus instance, so all callers register, unregister
 * and post on one shared bus.
 */
package com.sd02.common.event

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    @JvmStatic
    fun register(any: Any) {
        EventBus.getDefault().register(any)
    }

    @JvmStatic
    fun unRegister(any: Any) {
        EventBus.getDefault().unregister(any)
    }

    @JvmStatic
    fun post(event: BusEvent, isSticky: Boolean = false) {
        // Sticky events are also kept by the bus and delivered to subscribers that register later.
        if (isSticky) {
            EventBus.getDefault().postSticky(event)
        } else {
            EventBus.getDefault().post(event)
        }
    }
}

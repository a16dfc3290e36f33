/*
 * Lets a class opt in to the default EventBus by overriding useEventBus to return true. When it
 * does, registerEventBus and unRegisterEventBus take effect, and events arrive on the main thread
 * and are handed to processMessageEvent. With the default false, all three calls do nothing.
 */
package com.sd02.common.event

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

interface IEventSubscriber {

    /**
     * 是否使用EventBus
     */
    fun useEventBus(): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onMessageEvent(event: BusEvent) {
        // Events reaching a registered object are ignored while this returns false.
        if (useEventBus()) {
            processMessageEvent(event)
        }
    }

    /**
     * 处理Bus事件，如果实现了{ useEventBus }，必须处理{ onMessageEvent }
     * @param event BusEvent
     */
    @Throws(JSONException::class)
    fun processMessageEvent(event: BusEvent) {}

    /**
     * 注册EventBus订阅者
     */
    fun registerEventBus() {
        if (useEventBus()) {
            EventBusHelper.register(this)
        }
    }

    /**
     * 反注册Eventbus订阅者
     */
    fun unRegisterEventBus() {
        // This checks the same flag as registration, so if the flag turns false after registering,
        // the object stays registered.
        if (useEventBus()) {
            EventBusHelper.unRegister(this)
        }
    }
}

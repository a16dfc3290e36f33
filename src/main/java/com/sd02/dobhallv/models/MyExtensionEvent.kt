package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * 我的--我的推广
 */
class MyExtensionEvent(val myExtensionBean: BaseBean<MyExtensionBean>): BusEvent {
}

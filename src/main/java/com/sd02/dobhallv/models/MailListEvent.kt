/*
 * Carries a BaseBean wrapping MessageListBean in a class that implements BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class MailListEvent(val mailListBean: BaseBean<MessageListBean>) : BusEvent

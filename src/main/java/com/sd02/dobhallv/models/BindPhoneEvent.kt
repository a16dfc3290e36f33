package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * Reply to bind_phone with result "ok"; a failed bind arrives as ErrorEvent instead.
 */
class BindPhoneEvent : BusEvent

package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * Posted by the bind screen after a successful bind, carrying the newly bound phone number.
 */
class BindPhoneSuccessEvent(val phone: String) : BusEvent

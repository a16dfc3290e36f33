package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent

/**
 * Posted for every login_failed_* reply; result is the message shown to the player.
 */
class LoginFailedEvent(val result: String) : BusEvent

/*
 * BusEvent with no fields, so an instance's class is the whole message.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class SocketConnectionEvent : BusEvent

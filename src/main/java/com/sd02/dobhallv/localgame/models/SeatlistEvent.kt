/*
 * Has no payload, so only this class's type tells the events apart.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent

class SeatlistEvent : BusEvent

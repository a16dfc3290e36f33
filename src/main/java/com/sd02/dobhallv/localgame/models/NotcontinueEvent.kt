/*
 * Marker event with no fields, implementing BusEvent, so only its type carries meaning.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent

class NotcontinueEvent : BusEvent

/*
 * An empty BusEvent whose type alone is the signal; it carries no fields.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class FinishGameEvent : BusEvent

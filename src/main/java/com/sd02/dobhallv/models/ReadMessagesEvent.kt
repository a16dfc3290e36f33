/*
 * Bus event with no fields, so its type alone is the signal.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ReadMessagesEvent : BusEvent

/*
 * Fieldless bus event whose class alone identifies the signal.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class BindAccountEvent : BusEvent

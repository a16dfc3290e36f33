/*
 * Carries an integer tab position to subscribers as a BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ChangeMainTabEvent(val position: Int) : BusEvent

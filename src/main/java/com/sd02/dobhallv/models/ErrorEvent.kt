/*
 * BusEvent holding an error message that may be null and a non-null tag.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ErrorEvent(val error:String?,val tag:String): BusEvent {
}

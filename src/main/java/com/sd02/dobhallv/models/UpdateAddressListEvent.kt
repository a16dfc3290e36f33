/*
 * A BusEvent with no fields, so only its type carries meaning.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class UpdateAddressListEvent : BusEvent

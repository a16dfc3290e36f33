/*
 * A BusEvent carrying the account string that was unbound.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class UnBindAccountSuccessEvent(val unBindAccount: String) : BusEvent

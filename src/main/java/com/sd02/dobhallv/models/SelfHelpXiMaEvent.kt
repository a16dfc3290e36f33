/*
 * BusEvent carrying a SelfHelpXiMaBean wrapped in BaseBean to its receivers.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class SelfHelpXiMaEvent(val bean:  BaseBean<SelfHelpXiMaBean>) : BusEvent

/*
 * Bus event that passes a wrapped RealDataBean on to its subscribers.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class RealDataEvent(val bean:BaseBean<RealDataBean>):BusEvent

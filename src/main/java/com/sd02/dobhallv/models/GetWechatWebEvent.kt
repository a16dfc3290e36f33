/*
 * Bus event carrying a response that wraps a single String value.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GetWechatWebEvent(val bean: BaseBean<String>) : BusEvent

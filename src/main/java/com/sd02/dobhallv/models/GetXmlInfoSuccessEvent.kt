/*
 * Bus event with no data, so its type alone carries the whole message.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GetXmlInfoSuccessEvent : BusEvent

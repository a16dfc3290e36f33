/*
 * Bus event that passes a wrapped ReceiveRecordListBean on to its subscribers.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ReceiveRecordEvent(val bean:BaseBean<ReceiveRecordListBean>):BusEvent

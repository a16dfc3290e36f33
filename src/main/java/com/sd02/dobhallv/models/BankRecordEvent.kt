/*
 * Bus event carrying the wrapped BankRecordListBean page of bank records.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class BankRecordEvent(val bankRecordListBean:BaseBean<BankRecordListBean>) : BusEvent

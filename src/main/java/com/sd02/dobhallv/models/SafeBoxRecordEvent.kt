/*
 * Wraps a BaseBean of BankRecordListBean in a BusEvent; the bean is read-only and non-null.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class SafeBoxRecordEvent(val bankRecordListBean : BaseBean<BankRecordListBean>) : BusEvent

/*
 * Wraps the mutable list of WithdrawRecordBean rows carried by WithdrawRecordEvent.
 */
package com.sd02.dobhallv.models

data class WithdrawRecordListBean(
    val records: MutableList<WithdrawRecordBean>
)

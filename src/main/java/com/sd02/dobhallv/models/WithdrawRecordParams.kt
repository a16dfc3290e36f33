/*
 * Holds two required strings, start_time and end_time, as immutable data-class values.
 */
package com.sd02.dobhallv.models

data class WithdrawRecordParams(val start_time:String,val end_time:String)

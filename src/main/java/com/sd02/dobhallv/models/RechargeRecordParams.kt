/*
 * Holds the start and end dates, as plain strings, for one query.
 */
package com.sd02.dobhallv.models

data class RechargeRecordParams(val start_date:String,val end_date:String)

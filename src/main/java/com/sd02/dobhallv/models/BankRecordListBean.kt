/*
 * One page of bank records; data, page and sum_data may each be null.
 */
package com.sd02.dobhallv.models

data class BankRecordListBean(
    val data: List<BankRecordBean>?,
    val page: PageBean?,
    val sum_data:List<List<Any>>?
)

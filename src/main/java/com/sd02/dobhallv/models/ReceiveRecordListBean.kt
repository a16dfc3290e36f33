/*
 * A page of records, each an untyped list, plus optional paging information.
 */
package com.sd02.dobhallv.models

data class ReceiveRecordListBean(val records: List<List<Any>>?,
                                 val page: PageBean?)

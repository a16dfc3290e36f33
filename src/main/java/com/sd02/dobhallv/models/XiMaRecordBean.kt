/*
 * Couples a PageBean with a record item list that callers must null-check.
 */
package com.sd02.dobhallv.models

data class XiMaRecordBean(val page: PageBean, val data: List<XiMaRecordItemBean>?)

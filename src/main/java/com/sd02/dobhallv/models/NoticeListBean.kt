/*
 * Wraps a non-null list of NoticeBean items under the field data.
 */
package com.sd02.dobhallv.models

data class NoticeListBean(
    val data: List<NoticeBean>
)

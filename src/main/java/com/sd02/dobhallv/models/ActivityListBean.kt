/*
 * Wraps a nullable, untyped list; ActivityListModel has the same shape typed to ActivityBean.
 */
package com.sd02.dobhallv.models

data class ActivityListBean(
        val data: List<Any>?
)

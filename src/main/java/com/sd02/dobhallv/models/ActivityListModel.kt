/*
 * Typed counterpart of ActivityListBean: a nullable list of ActivityBean items.
 */
package com.sd02.dobhallv.models

data class ActivityListModel(
        val data: List<ActivityBean>?
)

/*
 * Holds a non-null TaskTypeBean list plus an integer count field.
 */
package com.sd02.dobhallv.models

data class TaskTypeListBean(
    val data: List<TaskTypeBean>,
    val count: Int
)

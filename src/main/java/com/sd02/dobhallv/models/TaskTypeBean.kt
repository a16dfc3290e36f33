/*
 * Groups a list of TaskBean entries under a nullable taskName.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class TaskTypeBean(
    val customInfo: List<TaskBean>,
    val taskName: String?

):HolderData

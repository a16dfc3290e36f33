/*
 * Pairs a nullable activity name and detail, and implements HolderData.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class ActivityBean(
        val activityName: String?,
        val detail: String?

): HolderData

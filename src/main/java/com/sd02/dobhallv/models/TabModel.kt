/*
 * Adapter row for a tab; count and select are var, title stays fixed.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class TabModel(
    var count: String,
    val title: String,
    var select: Boolean
): HolderData

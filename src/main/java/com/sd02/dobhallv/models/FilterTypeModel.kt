package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

/**
 * select is mutable and part of equality, so toggling it changes equals and hashCode.
 */
data class FilterTypeModel(
    val type: Int,
    val title: String,
    var select: Boolean = false,
) : HolderData {
    // Callers of the filter popups read the label and the key under these names.
    val text: String get() = title
    val id: Int get() = type
}

/*
 * Carries promotion type, category and date type as one immutable value.
 */
package com.sd02.dobhallv.models

data class ExtensionSourceParams(
    val promotion_type: Int,
    val category: String,
    val date_type: Int
)

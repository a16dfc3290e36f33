/*
 * Holds one performance row: nullable category and name, with promotion and bonus as non-null
 * Doubles.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class PerformanceQueryItem(
    val category: String?,
    val name: String?,
    val promotion: Double,
    val bonus: Double,
    ): HolderData

/*
 * Holds a performance query result: a nullable item list, three promotion totals as doubles, and a
 * nullable promotion type.
 */
package com.sd02.dobhallv.models

data class PerformanceQueryListBean (
    val data: MutableList<PerformanceQueryItem>?,
    val all_promotion_sum: Double,
    val self_promotion_sum: Double,
    val agent_promotion: Double,
    val promotion_type: String?,
)

/*
 * Data class in which act nests a nullable list of RecommendationColumnActData entries.
 */
package com.sd02.dobhallv.models

data class RecommendationColumnData(
    val category: String?,
    val recShow: Int,
    val name: String?,
    val imgUrl: String?,
    val sorts: Int,
    val act: List<RecommendationColumnActData>?
)

/*
 * Pairs a nullable list of QueryPromotionUnderItem rows with two counts kept as strings.
 */
package com.sd02.dobhallv.models

data class QueryPromotionUnderBean(
    val data: List<QueryPromotionUnderItem>?,
    val direct_num: String,
    val agent_num: String
)

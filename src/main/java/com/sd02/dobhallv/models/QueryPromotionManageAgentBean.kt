/*
 * Pairs a list of agent items with two string counts; the list may be null, so readers must check
 * it.
 */
package com.sd02.dobhallv.models

data class QueryPromotionManageAgentBean(
    val data: List<QueryPromotionManageAgentItem>?,
    val agent_num_new : String,
    val agent_num: String
)

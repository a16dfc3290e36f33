/*
 * Holds a nullable list of QueryMyPlayerItem, with direct_num and direct_num_new kept as strings.
 */
package com.sd02.dobhallv.models

data class QueryMyPlayerBean(
    val data: MutableList<QueryMyPlayerItem>?,
    val direct_num: String,
    val direct_num_new: String,
)

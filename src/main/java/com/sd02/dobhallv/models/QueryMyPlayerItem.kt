/*
 * Immutable record of four strings, implementing HolderData from the common adapter package.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class QueryMyPlayerItem (
    val sort: String,
    val username : String,
    val uid : String,
    val promotion : String
): HolderData

/*
 * Row of five strings, matching QueryMyPlayerItem's fields plus num, usable as HolderData.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class QueryPromotionManageAgentItem (
    val sort: String,
    val username : String,
    val uid : String,
    val promotion : String,
    val num :String
): HolderData

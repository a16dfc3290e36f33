/*
 * Row of four fields usable as HolderData; every value, team_num included, is kept as a String.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class QueryPromotionUnderItem (val uid: String,
                             val username : String,
                             val top_id : String,
                             val team_num : String) : HolderData

/*
 * One game entry for adapter lists; only collect, isHot and starLevel can change, and they default
 * to zero or false.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class GameData(
    val cid: Int,
    val icon: String?,
    val gt: String?,
    val gameName: String?,
    val gc: String?,
    val is_o: Int,
    val screen: Int,
    var collect: Int = 0,
    var isHot: Boolean = false,
    var starLevel: Int = 0,
) : HolderData

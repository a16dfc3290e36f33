/*
 * Holds a plat string, gc and three Double values as HolderData.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class XiMaDetailBean(
    val plat: String,
    val gc: String,
    val br: Double,
    val dm: Double,
    val bm: Double,
) : HolderData

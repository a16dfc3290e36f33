/*
 * Pairs a chip value with a mutable select flag, false by default.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.adapter.HolderData

data class ChipData(
    val chip: Int,
    var select:Boolean = false
):HolderData

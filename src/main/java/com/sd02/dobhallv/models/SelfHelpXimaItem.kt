/*
 * Adapter row holding three Double amounts and gc; only money is var.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class SelfHelpXimaItem(
    val br: Double,
    var money: Double,
    val dealmoney: Double,
    val gc: String
) : HolderData

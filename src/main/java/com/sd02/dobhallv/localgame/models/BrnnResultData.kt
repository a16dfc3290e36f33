/*
 * Holds a single Int win value as HolderData, compared by value.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.adapter.HolderData

data class BrnnResultData(val win: Int): HolderData {
}

/*
 * Holds one line of text in a data class that implements HolderData, so it can be used wherever
 * HolderData is expected.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class LogData(
    val text: String)
    : HolderData

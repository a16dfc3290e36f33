/*
 * Adapter row of text plus a select flag that can change in place.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class StringData(val text: String, var select: Boolean) : HolderData

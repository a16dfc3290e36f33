/*
 * Pairs an integer type with a name as an adapter HolderData item.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class XNBModel(val type: Int, val name: String) : HolderData

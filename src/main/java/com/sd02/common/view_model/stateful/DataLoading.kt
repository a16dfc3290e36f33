/*
 * Describes a data-loading state as an integer code with an optional error message; the companion
 * holds shared instances for codes 0 to 3.
 */
package com.sd02.common.view_model.stateful

import com.sd02.common.data.IKeepProguard

data class DataLoading(
    val state: Int,
    val errMsg: String? = null,
) : IKeepProguard {
    companion object {
        val none = DataLoading(0)
        val loading = DataLoading(1)
        val data = DataLoading(2)
        val error = DataLoading(3)
    }
}

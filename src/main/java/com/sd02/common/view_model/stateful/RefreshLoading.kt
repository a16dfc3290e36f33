/*
 * Pull-to-refresh indicator state: whether it is showing and whether the refresh succeeded, which
 * defaults to true.
 */
package com.sd02.common.view_model.stateful

import com.sd02.common.data.IKeepProguard

data class RefreshLoading(
    val isLoading: Boolean,
    val success: Boolean = true,
) : IKeepProguard {
    companion object {
        val show = RefreshLoading(true)
        val hide = RefreshLoading(false)
    }
}

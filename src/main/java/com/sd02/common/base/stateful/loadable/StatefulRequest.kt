/*
 * Load options that choose which indicator to show. The private constructor limits callers to the
 * three shared presets.
 */
package com.sd02.common.base.stateful.loadable

class StatefulRequest private constructor(val showRefreshLoading: Boolean = false, val showDataLoading: Boolean = false): LoadRequest {

    companion object {
        val none = StatefulRequest()
        val showRefreshLoading = StatefulRequest(showRefreshLoading = true)
        val showDataLoading = StatefulRequest(showDataLoading = true)
    }

}

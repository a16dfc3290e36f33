/*
 * Describes one page request, its first page number, and which single loading indicator, data or
 * refresh, it should show.
 */
package com.sd02.common.view_model.lce

import com.sd02.common.base.stateful.loadable.LoadRequest

data class LceRequest(
        var pageIndex: Int,
        var pageSize: Int,

        // 起始页码
        var pageStart: Int,

        // 是否刷新加载
        var showRefreshLoading: Boolean = false,

        // 是否数据加载
        var showDataLoading: Boolean = false
) : LoadRequest {

    /**
     * True only on the first page, e.g. pageIndex 1 with pageStart 1.
     */
    val isStartPage get() = pageIndex == pageStart
}

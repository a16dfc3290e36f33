/*
 * Counts the loading, refreshing and two-level states all as refreshing. Any other state is not.
 */
package com.sd02.common.extension

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

fun SmartRefreshLayout.isRefreshing() = state ==
        RefreshState.Loading ||
        state == RefreshState.Refreshing || state == RefreshState.TwoLevel

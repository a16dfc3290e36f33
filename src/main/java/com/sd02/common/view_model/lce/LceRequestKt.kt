/*
 * Maps a request's two loading flags to one loading type code, treating StatefulRequest and
 * LceRequest the same way; any other request type means no loading.
 */
@file:JvmName("LceRequestKt")

package com.sd02.common.view_model.lce

import com.sd02.common.base.stateful.loadable.LoadRequest
import com.sd02.common.base.stateful.loadable.StatefulRequest

// 1: 数据加载, 2: 刷新加载, 0: 无
val LoadRequest.loadingType: Int get() = when (this) {
    is StatefulRequest -> when {
        showDataLoading and !showRefreshLoading -> 1
        !showDataLoading and showRefreshLoading -> 2
        // Reached only when both flags are true; loadData in LceVMActivity and LceVMFragment never
        // builds this, since showDataLoading requires no pull-to-refresh.
        showDataLoading or showRefreshLoading -> throw IllegalArgumentException("can not load both dataLoading and refreshLoading")
        else -> 0
    }
    is LceRequest -> when {
        showDataLoading and !showRefreshLoading -> 1
        !showDataLoading and showRefreshLoading -> 2
        showDataLoading or showRefreshLoading -> throw IllegalArgumentException("can not load both dataLoading and refreshLoading")
        else -> 0
    }
    else -> 0
}

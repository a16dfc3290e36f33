/*
 * Joins state switching, refresh loading and view behaviour into one delegate contract. The
 * delegate supplies the refresh, loading, error and data views, the layout id and content-view
 * creation. It also supplies the IStateful object that carries out the state changes.
 */
package com.sd02.common.base.stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sd02.common.base.stateful.loadable.IRefreshLoading

interface IStatefulDelegate:IStateful, IRefreshLoading,IStatefulViewBehavior {
    fun refreshView(): SmartRefreshLayout
    fun loadingView(): View
    fun errorView(): View
    fun dataView(): View
    val layoutId:Int
    fun initView()
    fun initData()
    fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?):View

    fun createStatefulImpl():IStateful
}

/*
 * Declares the contract that BaseLceV forwards to. It covers the layout id, view and data setup,
 * and switching between loading, content and error states. It also covers pull-to-refresh and
 * load-more requests, and access to the adapter, RecyclerView, SmartRefreshLayout and the state
 * views. Load results come in through onLoadDataFinished or onLoadDataFailed, which BaseLceP
 * reaches via the view.
 */
package com.sd02.common.base.lce

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.HolderData

/**
 * The error inputs here are nullable (showErrorView, showError and onLoadDataFailed), and setData
 * accepts null, although BaseLceV always passes a non-null Throwable and a non-null list.
 * errorView, contentView and loadingView may return null, while getAdapter, getRecyclerView and
 * getRefreshLayout are declared non-null, with isAdapterInit exposed alongside getAdapter.
 */
interface ILceDelegate {

    /**
     * 获取布局id
     */
    val layoutId:Int

    /**
     * 初始化view
     */
    fun initView()

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 加载loadingView
     */
    fun showDataLoading()

    /**
     * 加载dataView
     */
    fun showDataView()


    /**
     * 展示返回错误时的
     */
    fun showErrorView(errorMsg: String?)


    /**
     * 错误页点击
     */
    fun onErrorViewClicked()

    /**
     * 结束刷新
     */
    fun finishRefresh(success: Boolean)

    /**
     * 刷新数据
     */
    fun refreshData(pullToRefresh: Boolean)

    /**
     * 初始创建LayoutManage
     */
    fun createLayoutManage(): RecyclerView.LayoutManager

    /**
     * 显示加载Loading
     */
    fun showLoading(pullToRefresh: Boolean)


    /**
     * 显示刷新中
     */
    fun showRefreshing()


    /**
     * 展示内容
     */
    fun showContent()

    /**
     * 展示返回错误时的
     */
    fun showError(e: Throwable?, pullToRefresh: Boolean)

    /**
     * 数据加载完成
     */
    fun onLoadDataFinished(data: ArrayList<HolderData>)


    /**
     * 数据加载失败
     */
    fun onLoadDataFailed(t: Throwable?)


    /**
     * 当前adapter是否已初始化
     */
    val isAdapterInit:Boolean


    /**
     * 设置数据
     */
    fun setData(data: ArrayList<HolderData>?)

    /**
     * 请求当前第几页
     */
    fun pageNo():Int

    /**
     * 获取当前adapter
     */
    fun getAdapter():BaseAdapter

    /**
     * 获取recyclerView
     */
    fun getRecyclerView():RecyclerView

    /**
     * 获取refreshLayout
     */
    fun getRefreshLayout(): SmartRefreshLayout

    /**
     * 获取errorView
     */
    fun errorView(): View?

    /**
     * 获取contentView
     */
    fun contentView(): View?

    /**
     * 下拉刷新
     */
    fun onRefreshViewPulled()

    /**
     * 请求加载更多(加载管理)
     */
    fun onLoadMoreRequest()

    /**
     * loadingView
     */
    fun loadingView(): View?
}

/*
 * Drives a list screen through loading, content and error states, with pull-to-refresh and paged
 * load-more, and keeps the page number in step with both. initView must run once the host's view
 * exists. It finds the views, builds the adapter, wires the refresh and load-more listeners, then
 * adds optional fixed views, in that order because later steps use the adapter and views set by
 * earlier ones. Requests go out through baseLceV.loadData. They come back as onLoadDataFinished or
 * onLoadDataFailed, which move pageNo forward or roll it back.
 */
package com.sd02.common.base.lce

import android.app.Activity
import android.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.mosby3.mvp.lce.LceAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sd02.common.R
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseItemDecoration
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.stateful.IStateful
import com.sd02.common.base.stateful.StatefulImpl
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getActivityContent
import com.sd02.common.extension.logD
import com.sd02.common.extension.postRunnable

open class LceDelegate(
    val baseLceV: BaseLceV
) : ILceDelegate {
    /** 第一页页码  */
    protected val firstPage: Int = baseLceV.pageStart()

    /** 页码  */
    protected var pageNo: Int = firstPage

    /** 刷新前的页码  */
    protected var beforeRefresh: Int

    protected lateinit var mAdapter: BaseAdapter
    protected lateinit var rootView: ViewGroup

    /** 内容视图  */
    protected lateinit var mContentView: View

    /** 错误视图  */
    protected lateinit var mErrorView: View

    /** 加载视图  */
    protected lateinit var mLoadingView: View

    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mSmartRefreshLayout: SmartRefreshLayout

    /**
     * Built on first use from the three state views, so a show call before findView has run fails
     * on the uninitialized lateinit fields.
     */
    private val statefulImpl :IStateful by lazy {
        StatefulImpl(mContentView, mLoadingView, mErrorView)
    }
    
    init {
        // Starts equal to the first page, so a failed first load leaves pageNo at the first page.
        beforeRefresh = firstPage
    }

    /**
     * True only once initRv has created the adapter, so callers can check it before touching the
     * adapter.
     */
    override val isAdapterInit: Boolean get() = ::mAdapter.isInitialized

    override val layoutId: Int get() = R.layout.__common_base_lce

    override fun initView() {
        findView()
        initRv()
        initLoadBehaviour()
        addOtherView()
    }

    /**
     * 加载更多
     */
    override fun onLoadMoreRequest() {
        logD("onLoadMore")
        // 禁止下拉刷新
        mSmartRefreshLayout.setEnableRefresh(false)
        // pageNo is raised before loadData so the host reads the page to fetch through pageNo();
        // onLoadDataFailed lowers it again if the request fails.
        pageNo++
        baseLceV.loadData(true)
    }

    // 初始化数据
    override fun initData() {
        refreshData(false)
    }

    // 显示加载中
    override fun showLoading(pullToRefresh: Boolean) {
        // Pull-to-refresh loads leave the views as they are; only other loads swap to the loading
        // view, on a posted run.
        if (pullToRefresh) return
        postRunnable {
            LceAnimator.showLoading(mLoadingView, mContentView, mErrorView)
        }
    }

    // 显示内容
    override fun showContent() {
        postRunnable {
            LceAnimator.showContent(mLoadingView, mContentView, mErrorView)
        }
    }

    // 加载失败
    override fun showError(e: Throwable?, pullToRefresh: Boolean) {
        // 没有数据，则显示错误视图
        if (mAdapter.data.isNullOrEmpty()) {
            // Runs only with an empty list; when items are already shown, an error leaves them in
            // place.
            postRunnable {
                LceAnimator.showErrorView(mLoadingView, mContentView, mErrorView)
            }
        }
    }

    // 设置数据
    override fun setData(data: ArrayList<HolderData>?) {
        mSmartRefreshLayout.finishRefresh()
        mAdapter.setNewInstance(data)
        // refreshData switched load-more off, so it is restored here from the host's setting.
        mAdapter.loadMoreModule.isEnableLoadMore = baseLceV.enableLoadMore()
    }

    // 加载成功
    override fun onLoadDataFinished(data: ArrayList<HolderData>) {
        // Example with pageSize 20: a first page of 15 items replaces the list and ends load-more
        // at once. A later page of 20 is appended and marks load-more complete so the next scroll
        // can ask again, while a later page of 15 ends it.
        if (pageNo == firstPage) {
            // 如果是第一页，则全部覆盖
            setData(data)
            if (baseLceV.enableLoadMore() && data.size < baseLceV.pageSize()) {
                mAdapter.loadMoreModule.loadMoreEnd(baseLceV.goneLoadMoreView())
            }
        } else {
            // 追加
            mAdapter.addData(data)
            if (data.size < baseLceV.pageSize()) {
                mAdapter.loadMoreModule.loadMoreEnd(baseLceV.goneLoadMoreView())
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
            }
            // Refresh was disabled in onLoadMoreRequest and is turned back on here.
            mSmartRefreshLayout.setEnableRefresh(baseLceV.enableRefresh())
        }
    }

    // 加载失败
    override fun onLoadDataFailed(t: Throwable?) {
        // Example: a user on page 3 pulls to refresh, so refreshData saves 3 and sets pageNo to 1.
        // If that fails, pageNo goes back to 3 and the old list stays, so the next load-more asks
        // for page 4.
        if (pageNo == firstPage) {
            // 如果是第一页，则回滚页码
            pageNo = beforeRefresh
            mSmartRefreshLayout.finishRefresh(false)
            // Restores the load-more that refreshData turned off.
            mAdapter.loadMoreModule.isEnableLoadMore = baseLceV.enableLoadMore()
        } else {
            // 否则回滚页码，标记加载更多失败
            pageNo--
            mAdapter.loadMoreModule.loadMoreFail()
            mSmartRefreshLayout.setEnableRefresh(baseLceV.enableRefresh())
        }
        t?.printStackTrace()
    }

    override fun refreshData(pullToRefresh: Boolean) {
        // 禁止自动加载更多
        mAdapter.loadMoreModule.isEnableLoadMore = false
        // The current page is saved so onLoadDataFailed can roll back to it if the refresh fails.
        beforeRefresh = pageNo
        pageNo = firstPage
        baseLceV.loadData(pullToRefresh)
    }

    open fun findView() {
        // The three host branches find the same views and differ only in how they get the root
        // view. The refresh layout and the content view share one id, so they are the same view. A
        // platform Fragment without a view throws at !!, an androidx Fragment throws at
        // requireView, and any other host type throws IllegalArgumentException.
        when (baseLceV) {
            is Activity -> {
                rootView = baseLceV.getActivityContent() as ViewGroup
                mContentView = rootView.findViewById(R.id.contentView)
                mErrorView = rootView.findViewById(R.id.errorView)
                mLoadingView = rootView.findViewById(R.id.loadingView)

                mRecyclerView = rootView.findViewById(R.id.recyclerView)
                mSmartRefreshLayout = rootView.findViewById(R.id.contentView)
            }
            is Fragment -> {
                rootView = baseLceV.view!! as ViewGroup
                mContentView = rootView.findViewById(R.id.contentView)
                mErrorView = rootView.findViewById(R.id.errorView)
                mLoadingView = rootView.findViewById(R.id.loadingView)

                mRecyclerView = rootView.findViewById(R.id.recyclerView)
                mSmartRefreshLayout = rootView.findViewById(R.id.contentView)
            }
            is androidx.fragment.app.Fragment -> {
                rootView = baseLceV.requireView() as ViewGroup
                mContentView = rootView.findViewById(R.id.contentView)
                mErrorView = rootView.findViewById(R.id.errorView)
                mLoadingView = rootView.findViewById(R.id.loadingView)

                mRecyclerView = rootView.findViewById(R.id.recyclerView)
                mSmartRefreshLayout = rootView.findViewById(R.id.contentView)
            }
            else -> {
                throw IllegalArgumentException("baseLceV is not a Activity or Fragment")
            }
        }
    }

    open fun initRv() {
        // Requires getActivity() to be non-null. The empty view is optional, and onAdapterCreate
        // sees the adapter before it is attached to the RecyclerView.
        mAdapter = BaseAdapter(baseLceV)
        baseLceV.createEmptyView(baseLceV.getActivity()!!)?.also {
            mAdapter.setEmptyView(it)
        }
        baseLceV.onAdapterCreate(mAdapter)
        mRecyclerView.also {
            it.adapter = mAdapter
            it.layoutManager = baseLceV.createLayoutManage()
            it.addItemDecoration(BaseItemDecoration.create(baseLceV.showLastDivider()))
        }
    }

    open fun initLoadBehaviour() {
        mErrorView.delayClick {
            baseLceV.onErrorViewClicked()
        }
        // The layout's own load-more is off and paging runs through the adapter's loadMoreModule,
        // so this step must come after initRv.
        mSmartRefreshLayout.apply {
            setEnableRefresh(baseLceV.enableRefresh())
            setOnRefreshListener {
                baseLceV.onRefreshViewPulled()
            }
            setEnableLoadMore(false)
        }
        mAdapter.loadMoreModule.also {
            it.isEnableLoadMore = baseLceV.enableLoadMore()
            it.setOnLoadMoreListener {
                baseLceV.onLoadMoreRequest()
            }
        }
    }

    open fun addOtherView() {
        baseLceV.onCreateFixedHeader()?.also {
            // A header goes in at index 0 of __core_root, above the content, and a footer goes at
            // the end.
            rootView.findViewById<LinearLayout>(R.id.__core_root).addView(it, 0)
        }

        baseLceV.onCreateFixedFooter()?.also {
            rootView.findViewById<LinearLayout>(R.id.__core_root).addView(it)
        }

        // A floating view is added last to the __core_lce FrameLayout, so it is drawn above the
        // children already in it.
        baseLceV.onCreateFixedFloating()?.also {
            rootView.findViewById<FrameLayout>(R.id.__core_lce).addView(it)
        }
    }

    /**
     * Gives a vertical list by default.
     */
    override fun createLayoutManage(): RecyclerView.LayoutManager = LinearLayoutManager(baseLceV.getActivity())

    /**
     * 重试加载数据
     */
    override fun onErrorViewClicked() {
        logD("retry")
        refreshData(false)
    }

    /**
     * 刷新数据：下拉刷新
     */
    override fun onRefreshViewPulled() {
        logD("onRefresh")
        refreshData(true)
    }

    fun isRefreshing(): Boolean {
        // Loading, Refreshing and TwoLevel all count as busy.
        return mSmartRefreshLayout.state == RefreshState.Loading ||
                mSmartRefreshLayout.state == RefreshState.Refreshing ||
                mSmartRefreshLayout.state == RefreshState.TwoLevel
    }

    override fun showRefreshing() = postRunnable {
        if (!isRefreshing()) {
            // Only plays the refresh animation, and skips it when one is already running.
            mSmartRefreshLayout.autoRefreshAnimationOnly()
        }
    }

    override fun finishRefresh(success: Boolean) = postRunnable {
        mSmartRefreshLayout.finishRefresh(success)
    }

    override fun getAdapter(): BaseAdapter = mAdapter

    override fun getRecyclerView(): RecyclerView = mRecyclerView

    override fun getRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout

    override fun pageNo(): Int = pageNo

    override fun loadingView(): View? = mLoadingView

    override fun errorView(): View? = mErrorView

    override fun contentView(): View? = mContentView

    /**
     * These three calls go through statefulImpl, which is created on the first of them.
     */
    override fun showDataLoading() {
        statefulImpl.showDataLoading()
    }

    override fun showDataView() {
        statefulImpl.showDataView()
    }

    override fun showErrorView(errorMsg: String?) {
        statefulImpl.showErrorView(errorMsg)
    }
}

/*
 * Declares the list-screen view contract, with default bodies that mostly forward straight to
 * lceDelegate, so the loading, content, error, refresh and paging logic sits in the delegate.
 * Implementers must supply lceDelegate, loadHolderData and onAdapterCreate; the other members are
 * overridable defaults for layout pieces, paging values and load-more flags. Because the
 * forwarding defaults read lceDelegate on every call, it must be set before getLayoutId or
 * initView runs.
 */
package com.sd02.common.base.lce

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseV
import com.sd02.common.base.stateful.IStateful
import com.sd02.common.base.stateful.IStatefulViewBehavior
import com.sd02.common.base.stateful.loadable.IRefreshLoading
import com.sd02.common.view.center_view.CenterEmptyView
import io.reactivex.Observable

interface BaseLceV : BaseV, MvpLceView<List<HolderData>>, IStateful, IRefreshLoading,
    IStatefulViewBehavior {

    val lceDelegate: ILceDelegate

    /**
     * 创建LCE代理
     */
    fun createLceDelegate(): ILceDelegate = LceDelegate(this)

    override fun getLayoutId()=lceDelegate.layoutId
    override fun initView() =lceDelegate.initView()

    override fun initData() = lceDelegate.initData()

    /**
     * 是否需要加载更多
     */
    fun enableLoadMore() = false

    /**
     * loadMoreView 是否隐藏
     */
    fun goneLoadMoreView() = false



    /**
     * 设置是否要加载当前item的底部线条
     */
    fun showLastDivider() = true

    /**
     * 初始创建LayoutManage
     * 子类可重写
     */
    fun createLayoutManage(): RecyclerView.LayoutManager {
        return lceDelegate.createLayoutManage()
    }

    override fun showDataLoading() = lceDelegate.showDataLoading()

    override fun showDataView() = lceDelegate.showDataView()

    override fun showErrorView(errorMsg: String?) = lceDelegate.showErrorView(errorMsg)

    override fun onErrorViewClicked() = lceDelegate.onErrorViewClicked()

    /**
     * 创建为空时的view
     * 子类可重写
     */
    fun createEmptyView(context: Context): View = CenterEmptyView.centerInScroll(context)


    /**
     * 固定头部布局
     * 可重写
     */
    fun onCreateFixedHeader(): View? = null


    /**
     * 固定底部布局
     * 可重写
     */
    fun onCreateFixedFooter(): View? = null


    /**
     * 固定悬浮布局
     * 可重写
     */
    fun onCreateFixedFloating(): View? = null

    /**
     * 加载holder数据
     */
    fun loadHolderData(
        pageNo: Int,
        pageSize: Int
    ): Observable<ArrayList<HolderData>>

    /**
     * 初始adapter
     */
    fun onAdapterCreate(adapter: BaseAdapter)

    /**
     * BaseLceP calls this on subscribe, passing the pullToRefresh flag that was given to loadData.
     */
    override fun showLoading(pullToRefresh:Boolean){
        lceDelegate.showLoading(pullToRefresh)
    }

    override fun showRefreshing() {
        lceDelegate.showRefreshing()
    }

    override fun finishRefresh(success: Boolean){
        lceDelegate.finishRefresh(success)
    }

    /**
     * BaseLceP calls this for each emitted list, before onLoadDataFinished receives the same list.
     */
    override fun showContent() {
        lceDelegate.showContent()
    }

    /**
     * 初始化开始位置
     */
    fun pageStart(): Int {
        // Pages count from 1 by default, with 10 items per request taken from pageSize.
        return 1
    }

    /**
     * 加载个数
     */
    fun pageSize(): Int {
        return 10
    }


    override fun enableRefresh(): Boolean = true

    /**
     * 下拉刷新
     */
    override fun onRefreshViewPulled() {
        lceDelegate.onRefreshViewPulled()
    }

    /**
     * 请求加载更多(加载管理)
     */
    fun onLoadMoreRequest(){
        lceDelegate.onLoadMoreRequest()
    }

    /**
     * 刷新当前数据
     */
    fun refreshData(){
        // Always passes true, whereas showLoading and showError get their flag from the presenter.
        lceDelegate.refreshData(true)
    }

    override fun setData(data: List<HolderData>) {
        // Copies into a new ArrayList because the delegate only takes ArrayList, so later adds or
        // removes on the caller's list do not change the list handed over.
        lceDelegate.setData(ArrayList(data))
    }

    /**
     * 数据加载完成
     */
    fun onLoadDataFinished(data: ArrayList<HolderData>) =
        lceDelegate.onLoadDataFinished(data)

    /**
     * 数据加载失败
     */
    fun onLoadDataFailed(t: Throwable) =
        lceDelegate.onLoadDataFailed(t)

    /**
     * BaseLceP calls this from doOnError with the stream's throwable, before onLoadDataFailed
     * receives it.
     */
    override fun showError(e: Throwable?, pullToRefresh:Boolean) {
        lceDelegate.showError(e,pullToRefresh)
    }

}

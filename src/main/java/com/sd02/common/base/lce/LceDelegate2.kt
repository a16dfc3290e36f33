/*
 * Reuses LceDelegate's views and refresh handling, but lets the caller set the next page number
 * and whether all pages are loaded, instead of counting pages up by one. The host sets nextPage
 * and isLoadMoreEnd before reporting a finished load. onLoadDataFinished then copies nextPage into
 * pageNo for the following request.
 */
package com.sd02.common.base.lce

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sd02.common.R
import com.sd02.common.adapter.HolderData
import com.sd02.common.extension.logD

// 与LceDelegate不同，是否已加载全部（isLoadMoreEnd）和下一页页码（nextPage）由外部设置，而不是按页码逐页递增。
class LceDelegate2(
    baseLceV: BaseLceV,
    var isLoadMoreEnd: Boolean = false,
    var nextPage: Int = baseLceV.pageStart()
) : LceDelegate(baseLceV) {
    override fun onLoadMoreRequest() {
        logD("onLoadMore")
        // 已加载全部，则不加载更多
        if (isLoadMoreEnd) {
            // With isLoadMoreEnd set, the request ends load-more without calling loadData.
            mAdapter.loadMoreModule.loadMoreEnd(baseLceV.goneLoadMoreView())
            return
        }
        // 禁止下拉刷新
        rootView.findViewById<SmartRefreshLayout>(R.id.contentView).setEnableRefresh(false)
        // pageNo is not raised here because it already holds nextPage from the last success, so a
        // failure has nothing to roll back.
        baseLceV.loadData(true)
    }

    override fun onLoadDataFinished(data: ArrayList<HolderData>) {
        // The first page does not check isLoadMoreEnd; that flag only takes effect when the next
        // load-more request arrives.
        if (pageNo == firstPage) {
            // 如果是第一页，则全部覆盖
            setData(data)
        } else {
            // 追加
            mAdapter.addData(data)
            if (isLoadMoreEnd) {
                mAdapter.loadMoreModule.loadMoreEnd(baseLceV.goneLoadMoreView())
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
            }
            rootView.findViewById<SmartRefreshLayout>(R.id.contentView)
                .setEnableRefresh(baseLceV.enableRefresh())
        }
        // Example: after page 1 the host sets nextPage to 2, so pageNo becomes 2 and the next
        // loadData fetches page 2. This runs for first and later pages alike.
        pageNo = nextPage
    }

    override fun onLoadDataFailed(t: Throwable?) {
        if (pageNo == firstPage) {
            // 如果是第一页，则回滚页码
            pageNo = beforeRefresh
            rootView.findViewById<SmartRefreshLayout>(R.id.contentView).finishRefresh(false)
            mAdapter.loadMoreModule.isEnableLoadMore = baseLceV.enableLoadMore()
        } else {
            // 否则标记加载更多失败
            mAdapter.loadMoreModule.loadMoreFail()
            rootView.findViewById<SmartRefreshLayout>(R.id.contentView)
                .setEnableRefresh(baseLceV.enableRefresh())
        }
        t?.printStackTrace()
    }
}

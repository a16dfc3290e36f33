/*
 * Builds a stateful page by inflating a shared frame, placing the page layout inside its refresh
 * layout, then switching among data, loading and error views and driving the pull-to-refresh
 * animation. createContentView must run before any show call, because the lazy statefulImpl reads
 * the view fields on first use and those lateinit fields are only set there. Pulls on the refresh
 * layout and clicks on the error view are passed back to statefulV. initData, onErrorViewClicked
 * and onRefreshViewPulled each call loadData on statefulV, cast to ILoadable, with a
 * StatefulRequest constant.
 */
package com.sd02.common.base.stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sd02.common.R
import com.sd02.common.base.stateful.loadable.ILoadable
import com.sd02.common.base.stateful.loadable.StatefulRequest
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.postRunnable

class StatefulDelegateImpl(private val statefulV: StatefulV) : IStatefulDelegate {

    private lateinit var mDataView: View
    private lateinit var mErrorView: View
    private lateinit var mLoadingView: View
    private lateinit var mRefreshView: SmartRefreshLayout
    /**
     * Built on the first show call from the three views; touching it before createContentView
     * throws, since the lateinit fields are still unset.
     */
    private val statefulImpl: IStateful by lazy { createStatefulImpl() }

    override val layoutId: Int
        get() = R.layout.__common_stateful_content

    override fun initView() {
    }

    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        val layoutId = statefulV.layoutId
        val view = layoutInflater.inflate(layoutId, container, false)
        // The page layout is placed inside the refresh layout
        layoutInflater.inflate(
            statefulV.pageLayoutId(),
            view.findViewById<SmartRefreshLayout>(R.id.srl) as ViewGroup,
            true
        )
        // The refresh layout, which holds the page content, is used as the data view, so the same
        // view is stored again as mRefreshView below.
        mDataView = view.findViewById<SmartRefreshLayout>(R.id.srl)
        mLoadingView = view.findViewById<Group>(R.id.data_loading)
        mErrorView = view.findViewById<TextView>(R.id.tv_error)
        mRefreshView = view.findViewById(R.id.srl)

        // Takes statefulV's setting, not this class's enableRefresh, which always returns true.
        mRefreshView.setEnableRefresh(statefulV.enableRefresh())
        mRefreshView.setOnRefreshListener { statefulV.onRefreshViewPulled() }
        mErrorView.delayClick { statefulV.onErrorViewClicked() }

        return view
    }

    /**
     * The first load and a tap on the error view both ask for the full data-loading indicator,
     * while a pull asks for the refresh indicator.
     */
    override fun initData() {
        (statefulV as ILoadable<*>).loadData(StatefulRequest.showDataLoading)
    }

    override fun createStatefulImpl(): IStateful {
        return StatefulImpl(mDataView, mLoadingView, mErrorView)
    }

    override fun dataView(): View {
        return mDataView
    }

    override fun loadingView(): View {
        return mLoadingView
    }

    override fun errorView(): View {
        return mErrorView
    }

    override fun refreshView(): SmartRefreshLayout {
        return mRefreshView
    }

    override fun showDataLoading() {
        statefulImpl.showDataLoading()
    }

    override fun showDataView() {
        statefulImpl.showDataView()
    }

    override fun showErrorView(errorMsg: String?) {
        statefulImpl.showErrorView(errorMsg)
    }

    override fun showRefreshing() {
        // Deferred like finishRefresh, so the state is read when the posted block runs rather than
        // at call time.
        postRunnable {
            // Only start the refresh animation when the layout isn't already busy
            val state = mRefreshView.state
            // A layout that is already Loading, Refreshing or in TwoLevel is left alone, so
            // calling this during a pull does not restart the animation.
            if (state != RefreshState.Loading && state != RefreshState.Refreshing && state != RefreshState.TwoLevel) {
                mRefreshView.autoRefreshAnimationOnly()
            }
        }
    }

    override fun finishRefresh(success: Boolean) {
        postRunnable { mRefreshView.finishRefresh(success) }
    }

    override fun onErrorViewClicked() {
        (statefulV as ILoadable<*>).loadData(StatefulRequest.showDataLoading)
    }

    override fun onRefreshViewPulled() {
        (statefulV as ILoadable<*>).loadData(StatefulRequest.showRefreshLoading)
    }

    override fun enableRefresh(): Boolean {
        return true
    }

}

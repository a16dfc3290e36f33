/*
 * Lets a screen show loading, data, error and refresh states by forwarding each BaseV, state and
 * refresh hook declared here to one IStatefulDelegate. Implementers keep that delegate in
 * statefulDelegate and supply their own layout through pageLayoutId.
 */
package com.sd02.common.base.stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sd02.common.base.BaseV
import com.sd02.common.base.stateful.loadable.IRefreshLoading

interface StatefulV : BaseV, IStateful, IRefreshLoading, IStatefulViewBehavior {

    val statefulDelegate: IStatefulDelegate

    /**
     * The default factory binds a StatefulDelegateImpl to this view. Each call builds a new
     * instance, so call it once and store the result in statefulDelegate.
     */
    fun createStatefulDelegate(): IStatefulDelegate {
        return StatefulDelegateImpl(this)
    }

    /**
     * The layout id comes from the delegate, not straight from pageLayoutId.
     */
    override fun getLayoutId(): Int {
        return statefulDelegate.layoutId
    }

    fun pageLayoutId(): Int

    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return statefulDelegate.createContentView(layoutInflater, container)
    }

    override fun initView() {
        statefulDelegate.initView()
    }

    override fun initData() {
        statefulDelegate.initData()
    }

    override fun showDataLoading() {
        statefulDelegate.showDataLoading()
    }

    override fun showDataView() {
        statefulDelegate.showDataView()
    }

    override fun showErrorView(errorMsg: String?) {
        statefulDelegate.showErrorView(errorMsg)
    }

    override fun onErrorViewClicked() {
        statefulDelegate.onErrorViewClicked()
    }

    override fun showRefreshing() {
        statefulDelegate.showRefreshing()
    }

    override fun finishRefresh(success: Boolean) {
        statefulDelegate.finishRefresh(success)
    }

    override fun enableRefresh(): Boolean {
        return statefulDelegate.enableRefresh()
    }

    override fun onRefreshViewPulled() {
        statefulDelegate.onRefreshViewPulled()
    }

}

/*
 * Activity base for load, error and retry screens; loading goes through the presenter with the
 * page number taken from the delegate.
 */
package com.sd02.common.base.lce

import com.sd02.common.base.BaseActivity

/**
 * 带有加载错误重试功能的Activity.
 *
 * 经典的MVP
 */
abstract class BaseLceActivity<V : BaseLceV, P : BaseLceP<V>> : BaseActivity<V, P>(), BaseLceV {

    /**
     * Built on first access rather than at construction.
     */
    override val lceDelegate: ILceDelegate by lazy { createLceDelegate() }

    override fun loadData(pullToRefresh: Boolean) {
        presenter.loadData(pullToRefresh, loadHolderData(lceDelegate.pageNo(), pageSize()))
    }
}

/*
 * Shows a static list through the LCE delegate, with no loading, error or content switching and
 * with load-more turned off. findView takes the host's root view and its recycler view. initView
 * then marks the delegate ready and applies any list already passed to setData.
 */
package com.sd02.common.base.lce

import android.app.Activity
import android.app.Fragment
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment as FragmentX
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.R
import com.sd02.common.adapter.HolderData
import com.sd02.common.extension.activityContent
import java.util.ArrayList

class LceDelegateStatic(baseLceV: BaseLceV) : LceDelegate(baseLceV) {

    override fun findView() {
        // The host must be an Activity, or a platform or AndroidX Fragment whose view already
        // exists; otherwise `!!`, requireView or the explicit throw fails here.
        rootView = when (baseLceV) {
            is Activity -> baseLceV.activityContent
            is Fragment -> baseLceV.view!!
            is FragmentX -> baseLceV.requireView()
            else -> throw IllegalArgumentException("baseLceV is not a Activity or Fragment")
        } as ViewGroup

        mRecyclerView = rootView.findViewById(R.id.recyclerView)
    }

    override val layoutId = R.layout.__common_static_lce

    override fun initLoadBehaviour() {
        mAdapter.loadMoreModule.isEnableLoadMore = false
    }

    override fun addOtherView() {
    }

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        // The flag is set before calling setData, so the kept list reaches the adapter instead of
        // only being stored again.
        inited = true
        setData(mData)
    }

    override fun showContent() {
    }

    override fun showLoading(pullToRefresh: Boolean) {
    }

    override fun showError(e: Throwable?, pullToRefresh: Boolean) {
    }

    override fun contentView(): View? = null

    override fun loadingView(): View? = null

    override fun errorView(): View? = null

    private var mData: ArrayList<HolderData>? = null

    private var inited = false

    // Data set before the view is initialised is kept and applied in initView()
    override fun setData(data: ArrayList<HolderData>?) {
        mData = data
        if (inited) {
            mAdapter.setNewInstance(data)
        }
    }
}

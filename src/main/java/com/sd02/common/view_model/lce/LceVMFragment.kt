/*
 * Fragment counterpart of LceVMActivity: it reflects its LceViewModel type, binds loading
 * indicators, results and paging updates, and sends LceRequests built from the delegate's page.
 * Binding happens in onViewCreated rather than at creation. Action loading goes to the view
 * lifecycle and the host activity. The view model store can be swapped by overriding
 * baseViewModelStore.
 */
package com.sd02.common.view_model.lce

import android.os.Bundle
import android.view.View

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore

import com.sd02.common.adapter.HolderData
import com.sd02.common.base.lce.SimpleLceFragment
import com.sd02.common.loading.IActionLoading
import com.sd02.common.util.ReflectUtils
import com.sd02.common.view_model.base.BaseViewModel
import com.sd02.common.view_model.stateful.requestData

import io.reactivex.Observable

import kotlin.reflect.KClass

@Suppress("LeakingThis")
abstract class LceVMFragment<VM : LceViewModel> : SimpleLceFragment() {

    private val viewModelDelegate: Lazy<VM> = vmLazy()

    protected val viewModel: VM get() = viewModelDelegate.value

    @kotlin.Suppress("UNCHECKED_CAST")
    private fun vmLazy(): Lazy<VM> {
        // The store lambda runs only on first viewModel access, so an override of
        // baseViewModelStore is honoured.
        return ViewModelLazy(getVMKClass(), { baseViewModelStore() }, { defaultViewModelProviderFactory })
    }

    /**
     * Override to take the view model from another store, e.g. one shared with the host.
     */
    open fun baseViewModelStore(): ViewModelStore = viewModelStore

    @Suppress("UNCHECKED_CAST")
    open fun getVMKClass(): KClass<VM> = (ReflectUtils.getTypeClass(javaClass, BaseViewModel::class.java)!! as Class<VM>).kotlin

    open fun initViewModel() {
        viewModel.apply {
            // Passes null as the action loading target when the host activity does not implement
            // IActionLoading.
            enableActionLoading(viewLifecycleOwner, activity as? IActionLoading)
            enableDataLoading(this@LceVMFragment, this@LceVMFragment)
            enableRefreshLoading(this@LceVMFragment, this@LceVMFragment)
            data.observe { result ->
                if (result.isSuccess) {
                    // Null data becomes an empty list; the cast assumes every result came from an
                    // LceRequest.
                    onLoadDataFinished(ArrayList(result.data ?: emptyList()), result.loadRequest!! as LceRequest)
                }
                if (result.isFailure) {
                    onLoadDataFailed(result.throwable!!)
                }
            }
            enableNotFixedSizePage(this@LceVMFragment, this@LceVMFragment)
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the view exists, so viewLifecycleOwner is available for action loading.
        initViewModel()
    }

    override fun loadData(pullToRefresh: Boolean) {
        // Data loading only for the first page without pull-to-refresh, e.g. pageNo 0, pageStart 0
        // gives true.
        val showDataLoading = lceDelegate.pageNo() == pageStart() && !pullToRefresh
        LceRequest(lceDelegate.pageNo(), pageSize(), pageStart(), pullToRefresh, showDataLoading).requestData(viewModel)
    }

    override fun loadHolderData(pageNo: Int, pageSize: Int): Observable<ArrayList<HolderData>> {
        throw IllegalStateException("you can't call this method")
    }

    open fun onLoadDataFinished(data: ArrayList<HolderData>, lceRequest: LceRequest) {
        onLoadDataFinished(data)
    }
}

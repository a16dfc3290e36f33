/*
 * Base activity that binds an LceViewModel, found from its type argument, to the paged list
 * screen. onCreate calls initViewModel, which hooks the view model's action, data and refresh
 * indicators and paging updates to this activity. It also routes each result to onLoadDataFinished
 * or onLoadDataFailed. loadData turns the delegate's current page into an LceRequest and hands it
 * to the view model, so the Observable path in loadHolderData is closed off.
 */
package com.sd02.common.view_model.lce

import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelLazy

import com.sd02.common.adapter.HolderData
import com.sd02.common.base.lce.SimpleLceActivity
import com.sd02.common.util.ReflectUtils
import com.sd02.common.view_model.base.BaseViewModel
import com.sd02.common.view_model.stateful.requestData

import io.reactivex.Observable

import kotlin.reflect.KClass

@Suppress("LeakingThis")
abstract class LceVMActivity<VM : LceViewModel> : SimpleLceActivity() {

    /**
     * Resolved lazily, so viewModelStore is first read when viewModel is used in initViewModel
     * from onCreate.
     */
    private val viewModelDelegate: Lazy<VM> = vmLazy()

    protected val viewModel: VM get() = viewModelDelegate.value

    private fun vmLazy(): Lazy<VM> {
        return ViewModelLazy(getVMKClass(), { viewModelStore }, { defaultViewModelProviderFactory })
    }

    @Suppress("UNCHECKED_CAST")
    open fun getVMKClass(): KClass<VM> = (ReflectUtils.getTypeClass(javaClass, BaseViewModel::class.java)!! as Class<VM>).kotlin

    open fun initViewModel() {
        viewModel.apply {
            enableActionLoading(this@LceVMActivity, this@LceVMActivity)
            enableDataLoading(this@LceVMActivity, this@LceVMActivity)
            enableRefreshLoading(this@LceVMActivity, this@LceVMActivity)
            data.observe { result ->
                if (result.isSuccess) {
                    // Null data becomes an empty list; the cast assumes every result here came
                    // from an LceRequest.
                    onLoadDataFinished(ArrayList(result.data ?: emptyList()), result.loadRequest!! as LceRequest)
                }
                if (result.isFailure) {
                    onLoadDataFailed(result.throwable!!)
                }
            }
            enableNotFixedSizePage(this@LceVMActivity, this@LceVMActivity)
        }
    }

    override fun loadData(pullToRefresh: Boolean) {
        // Full data loading only on the first page without pull-to-refresh, e.g. pageNo 1,
        // pageStart 1, no pull gives true; page 2 gives false.
        val showDataLoading = lceDelegate.pageNo() == pageStart() && !pullToRefresh
        LceRequest(lceDelegate.pageNo(), pageSize(), pageStart(), pullToRefresh, showDataLoading).requestData(viewModel)
    }

    override fun loadHolderData(pageNo: Int, pageSize: Int): Observable<ArrayList<HolderData>> {
        throw IllegalStateException("you can't call this method")
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
    }

    open fun onLoadDataFinished(data: ArrayList<HolderData>, lceRequest: LceRequest) {
        onLoadDataFinished(data)
    }
}

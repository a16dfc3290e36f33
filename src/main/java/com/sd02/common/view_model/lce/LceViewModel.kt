package com.sd02.common.view_model.lce

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.sd02.common.adapter.HolderData
import com.sd02.common.base.lce.BaseLceV
import com.sd02.common.base.lce.LceDelegate2
import com.sd02.common.base.stateful.loadable.LoadRequest
import com.sd02.common.view_model.stateful.StatefulViewModel

/**
 * Loads lists of HolderData for each LceRequest and publishes paging state, which a screen applies
 * to its LceDelegate2 for pages of varying size.
 */
abstract class LceViewModel : StatefulViewModel<List<HolderData>>() {
    /**
     * Separate lazy delegate so the LiveData is created only when pagingModel is first used.
     */
    private val pagingModelDelegate = lazy { MutableLiveData<PagingModel>() }

    val pagingModel: MutableLiveData<PagingModel> by pagingModelDelegate

    fun enableNotFixedSizePage(owner: LifecycleOwner, lceView: BaseLceV) = pagingModel.observe(owner) { pagingModel ->
        lceView.lceDelegate.apply {
            // Only LceDelegate2 takes a next page and end flag; other delegates throw on the first
            // posted PagingModel.
            if (this is LceDelegate2) {
                nextPage = pagingModel.nextPage
                isLoadMoreEnd = pagingModel.isLoadMoreEnd
            } else throw IllegalArgumentException("can only update pagingModel for LceDelegate2")
        }
    }

    /**
     * Narrows the request type; anything but an LceRequest throws ClassCastException.
     */
    override suspend fun loadData(loadRequest: LoadRequest): List<HolderData> = loadData(loadRequest as LceRequest)

    abstract suspend fun loadData(lceRequest: LceRequest): List<HolderData>
}

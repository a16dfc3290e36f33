/*
 * Starts a load for this request on the given view model, and loadingType picks how progress is
 * shown: no indicator, the data-loading state or the refresh state. Each path ends by posting a
 * success or a failure LoadResult to the view model's data LiveData, which callers observe for the
 * outcome.
 */
@file:JvmName("StatefulViewModelKt")

package com.sd02.common.view_model.stateful

import androidx.lifecycle.viewModelScope
import com.sd02.common.base.stateful.loadable.LoadRequest
import com.sd02.common.view_model.lce.loadingType
import kotlinx.coroutines.launch

fun <M> LoadRequest.requestData(viewModel: StatefulViewModel<M>) {
    // 0 = no loading indicator, 1 = data loading, 2 = refresh loading
    when (loadingType) {
        // With no wrapper to catch the failure, it is caught inline so data still receives a
        // result; a loadingType outside 0 to 2 starts nothing.
        0 -> viewModel.viewModelScope.launch {
            viewModel.data.value = try {
                viewModel.load(this@requestData)
            } catch (e: Exception) {
                e.printStackTrace()
                LoadResult.failure(this@requestData, e)
            }
        }
        1 -> viewModel.withDataLoading({
            viewModel.data.value = viewModel.load(this@requestData)
        }, {
            it.printStackTrace()
            viewModel.data.value = LoadResult.failure(this@requestData, it)
        })
        2 -> viewModel.withRefreshLoading({
            viewModel.data.value = viewModel.load(this@requestData)
        }, {
            it.printStackTrace()
            viewModel.data.value = LoadResult.failure(this@requestData, it)
        })
    }
}

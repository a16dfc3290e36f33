/*
 * Runs suspend work in viewModelScope while reporting its progress through two LiveData channels,
 * one for a loading/data/error view state and one for a refresh indicator, and holds a data
 * LiveData for load results. A view subscribes with an enable method, and the matching with method
 * drives that channel: it publishes a start value, runs the block, then publishes either a finish
 * value or a failure value and calls the exception handler. load wraps the subclass's loadData
 * into a success result and lets any exception reach its caller.
 */
package com.sd02.common.view_model.stateful

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sd02.common.base.stateful.IStateful
import com.sd02.common.base.stateful.loadable.IRefreshLoading
import com.sd02.common.base.stateful.loadable.LoadRequest
import com.sd02.common.view_model.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class StatefulViewModel<M> : BaseViewModel() {
    /**
     * Created on first use; LiveData replays its latest value once the owner becomes active, so a
     * view that enables late still receives the current state.
     */
    private val dataLoading by lazy { MutableLiveData<DataLoading>() }
    /**
     * Each call adds another observer that lives as long as the owner; with a null iStateful the
     * observer still runs but shows nothing.
     */
    fun enableDataLoading(owner: LifecycleOwner, iStateful: IStateful?) {
        dataLoading.observe(owner) {
            // 1 = loading, 2 = data, 3 = error
            when (it.state) {
                1 -> iStateful?.showDataLoading()
                2 -> iStateful?.showDataView()
                3 -> iStateful?.showErrorView(it.errMsg)
            }
        }
    }

    @JvmOverloads
    fun withDataLoading(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: (Throwable) -> Unit = defaultErrorHandler
    ) {
        viewModelScope.launch {
            // viewModelScope dispatches on the main thread, so setting value directly is allowed,
            // and anything the block posts is set before the data state below.
            dataLoading.value = DataLoading.loading
            try {
                block()
                dataLoading.value = DataLoading.data
            } catch (ex: Exception) {
                // State 3 sends the observer to showErrorView with the exception message, which
                // may be null.
                dataLoading.value = DataLoading(3, ex.message)
                // Called after the error state is published, so the handler runs once the view has
                // already switched to the error state.
                exceptionHandler(ex)
            }
        }
    }

    private val refreshLoading by lazy { MutableLiveData<RefreshLoading>() }
    fun enableRefreshLoading(owner: LifecycleOwner, iRefreshLoading: IRefreshLoading?) {
        refreshLoading.observe(owner) {
            // Any value that is not loading ends the refresh, and its success flag tells
            // finishRefresh whether the block completed.
            if (it.isLoading) iRefreshLoading?.showRefreshing()
            else iRefreshLoading?.finishRefresh(it.success)
        }
    }

    @JvmOverloads
    fun withRefreshLoading(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: (Throwable) -> Unit = defaultErrorHandler
    ) {
        viewModelScope.launch {
            refreshLoading.value = RefreshLoading.show
            try {
                block()
                refreshLoading.value = RefreshLoading(isLoading = false, success = true)
            } catch (ex: Exception) {
                refreshLoading.value = RefreshLoading(isLoading = false, success = false)
                exceptionHandler(ex)
            }
        }
    }

    val data by lazy { MutableLiveData<LoadResult<M>>() }
    /**
     * Exceptions from loadData are not caught here; requestData turns them into a failure result.
     */
    suspend fun load(loadRequest: LoadRequest): LoadResult<M> {
        val data = loadData(loadRequest)
        return LoadResult.success(loadRequest, data)
    }

    /**
     * Subclasses fetch the model for a single request here and signal failure by throwing.
     */
    abstract suspend fun loadData(loadRequest: LoadRequest): M
}

/*
 * Wraps one load outcome as an optional request, optional data and an optional error, and a null
 * throwable alone marks success. onSuccess and onFailure each return the same instance so they can
 * be chained, and the companion builds either kind.
 */
package com.sd02.common.view_model.stateful

import com.sd02.common.base.stateful.loadable.LoadRequest

data class LoadResult<M>(
    val loadRequest: LoadRequest? = null,
    val data: M? = null,
    val throwable: Throwable? = null
) {
    val isSuccess: Boolean
        get() = throwable == null

    val isFailure: Boolean
        get() = !isSuccess

    @Suppress("UNCHECKED_CAST")
    inline fun onSuccess(action: (M) -> Unit): LoadResult<M> {
        // data may still be null here, since the success builders accept M?.
        if (isSuccess) action(data as M)
        return this
    }

    inline fun onFailure(action: (Throwable) -> Unit): LoadResult<M> {
        if (isFailure) action(throwable!!)
        return this
    }

    companion object {
        fun <M> success(loadRequest: LoadRequest?, data: M?): LoadResult<M> {
            return LoadResult(loadRequest, data, null)
        }

        fun <M> success(data: M?): LoadResult<M> {
            return LoadResult(data = data)
        }

        fun <M> failure(loadRequest: LoadRequest?, e: Throwable): LoadResult<M> {
            return LoadResult(loadRequest, null, e)
        }

        fun <M> failure(e: Throwable): LoadResult<M> {
            return LoadResult(throwable = e)
        }
    }
}

/*
 * Base presenter that runs a data observable, adds loading indicators as the request's flags ask,
 * and reports the result to the view. loadData requires the request to be a StatefulRequest and
 * the view to implement ILoadable, IStateful and IRefreshLoading, because it casts to each, and a
 * failed cast throws.
 */
package com.sd02.common.base.stateful

import com.sd02.common.base.BaseP
import com.sd02.common.base.stateful.loadable.ILoadable
import com.sd02.common.base.stateful.loadable.IRefreshLoading
import com.sd02.common.base.stateful.loadable.LoadRequest
import com.sd02.common.base.stateful.loadable.StatefulRequest
import com.sd02.common.base.stateful.loadable.maybeWithRefreshLoading
import io.reactivex.Observable

abstract class StatefulP<V : StatefulV, M> : BaseP<V>() {

    protected var mData: M? = null

    open fun loadData(observable: Observable<M>, loadRequest: LoadRequest) {
        val request = loadRequest as StatefulRequest
        val disposable = observable.maybeWithDataLoading(request.showDataLoading)
            .maybeWithRefreshLoading(request.showRefreshLoading)
            .subscribe(
                {
                    // Kept in the presenter before the view is told, so presenter and fragment
                    // both end up holding the latest value.
                    mData = it
                    (view as ILoadable<M>).onLoadDataSuccess(it)
                },
                {
                    (view as ILoadable<M>).onLoadDataFailed(it, loadRequest)
                }
            )
        // Handed to autoDispose, so this method keeps no reference to the subscription.
        autoDispose(disposable)
    }

    protected fun <T> Observable<T>.maybeWithDataLoading(showDataLoading: Boolean): Observable<T> {
        // Passes the view, cast to IStateful, to the two-argument overload.
        return this.maybeWithDataLoading(view as IStateful, showDataLoading)
    }

    protected fun <T> Observable<T>.maybeWithRefreshLoading(showRefreshLoading: Boolean): Observable<T> {
        return this.maybeWithRefreshLoading(view as IRefreshLoading, showRefreshLoading)
    }

}

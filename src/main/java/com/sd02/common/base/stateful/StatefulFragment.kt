/*
 * Fragment base that joins a stateful presenter to its view. loadData hands the subclass's
 * observable and the request to the presenter, which reports back through onLoadDataSuccess or
 * onLoadDataFailed. On success the data is kept in mData and passed to updateUI. On failure the
 * error is only printed, so showing an error view is left to overrides.
 */
package com.sd02.common.base.stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sd02.common.base.BaseFragment
import com.sd02.common.base.stateful.loadable.ILoadable
import com.sd02.common.base.stateful.loadable.LoadRequest
import io.reactivex.Observable

abstract class StatefulFragment<V : StatefulV, P : StatefulP<V, M>, M> : BaseFragment<V, P>(),
    StatefulV, ILoadable<M> {

    override val statefulDelegate: IStatefulDelegate by lazy { createStatefulDelegate() }

    protected var mData: M? = null

    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        // Uses StatefulV's createContentView rather than BaseFragment's.
        return super<StatefulV>.createContentView(layoutInflater, container)
    }

    override fun loadData(loadRequest: LoadRequest) {
        presenter.loadData(loadDataInObservable(loadRequest), loadRequest)
    }

    override fun onLoadDataSuccess(data: M) {
        mData = data
        updateUI(data)
    }

    override fun onLoadDataFailed(throwable: Throwable, loadRequest: LoadRequest) {
        throwable.printStackTrace()
    }

    abstract fun loadDataInObservable(loadRequest: LoadRequest): Observable<M>

    abstract fun updateUI(data: M)

}

/*
 * Base activity for screens that load one model of type M through the presenter and show it
 * through a stateful delegate. loadData passes the subclass's observable and the request to the
 * presenter. On success the model is kept in mData and handed to updateUI, while a failure is only
 * printed.
 */
package com.sd02.common.base.stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sd02.common.base.BaseActivity
import com.sd02.common.base.stateful.loadable.ILoadable
import com.sd02.common.base.stateful.loadable.LoadRequest
import io.reactivex.Observable

abstract class StatefulActivity<V : StatefulV, P : StatefulP<V, M>, M> : BaseActivity<V, P>(),StatefulV, ILoadable<M> {
    protected var mData: M?=null

    /**
     * Lazy creation means createStatefulDelegate runs only once, on first access.
     */
    override val statefulDelegate: IStatefulDelegate by lazy { createStatefulDelegate() }

    /**
     * Both supertypes supply this method, so Kotlin requires an explicit choice, and StatefulV's
     * version is used.
     */
    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View =
        super<StatefulV>.createContentView(layoutInflater, container)

    abstract fun loadDataInObservable(loadRequest: LoadRequest):Observable<M>

    override fun loadData(loadRequest: LoadRequest) {
        presenter.loadData(loadDataInObservable(loadRequest), loadRequest)
    }

    override fun onLoadDataSuccess(data: M) {
        mData = data
        updateUI(data)
    }

    override fun onLoadDataFailed(throwable: Throwable, loadRequest: LoadRequest) { throwable.printStackTrace() }

    abstract fun updateUI(data: M)

}

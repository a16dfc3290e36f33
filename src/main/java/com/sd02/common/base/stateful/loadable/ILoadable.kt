/*
 * Loads data of type M and reports success, or failure with its request.
 */
package com.sd02.common.base.stateful.loadable

interface ILoadable<M> {

    fun loadData(loadRequest: LoadRequest = StatefulRequest.none)

    fun onLoadDataSuccess(data: M)

    fun onLoadDataFailed(throwable: Throwable, loadRequest: LoadRequest)

}

/*
 * Presenter base that wraps a list stream with LCE view hooks and subscribes to it. It sends the
 * list to onLoadDataFinished or the throwable to onLoadDataFailed, then hands the subscription to
 * autoDispose.
 */
package com.sd02.common.base.lce

import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseP
import io.reactivex.Observable

/**
 * P层调用的基类
 */
abstract class BaseLceP<V:BaseLceV> : BaseP<V>() {

    /**
     * 加载带LCE的数据
     */
    fun loadData(
        pullToRefresh: Boolean,
        observable: Observable<ArrayList<HolderData>>
    ) {
        // The hooks sit upstream of the subscriber, so showContent runs before onLoadDataFinished
        // and showError runs before onLoadDataFailed.
        observable.withDataLoading(pullToRefresh)
            .subscribe(
                { data ->
                    view.onLoadDataFinished(data)
                },
                { throwable ->
                    view.onLoadDataFailed(throwable)
                })
            .autoDispose()
    }

    /**
     * 加载带LCE的LCE加载
     */
    fun <T> Observable<T>.withDataLoading(pullToRefresh: Boolean=false): Observable<T> =
        this.compose {
            it.doOnSubscribe {
                view.showLoading(pullToRefresh)
            }.doOnNext {
                view.showContent()
            }.doOnError {
                view.showError(it, pullToRefresh)
            }
        }
}

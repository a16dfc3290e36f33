/*
 * RxJava helpers that drive an IRefreshLoading indicator from a stream's subscribe, item, error
 * and completion events.
 */
@file:JvmName("IRefreshLoadingKt")

package com.sd02.common.base.stateful.loadable

import io.reactivex.Observable

/**
 * finishRefresh(true) runs on every item and on completion, so a stream may call it repeatedly.
 */
fun <T> Observable<T>.withRefreshLoading(iRefreshLoading: IRefreshLoading): Observable<T> {
    return this.compose {
        // The indicator shows on subscription, so it appears even if the stream never emits.
        it.doOnSubscribe {
            iRefreshLoading.showRefreshing()
        }.doOnNext {
            iRefreshLoading.finishRefresh(true)
        }.doOnError {
            iRefreshLoading.finishRefresh(false)
        }.doOnComplete {
            iRefreshLoading.finishRefresh(true)
        }
    }
}

/**
 * When the flag is false the stream comes back untouched, so callers can pass a request's
 * showRefreshLoading flag directly.
 */
fun <T> Observable<T>.maybeWithRefreshLoading(
    iRefreshLoading: IRefreshLoading,
    showRefreshLoading: Boolean
): Observable<T> {
    return if (showRefreshLoading) {
        this.withRefreshLoading(iRefreshLoading)
    } else {
        this
    }
}

/*
 * Rx helpers that drive an IStateful screen from an Observable: loading on subscribe, the data
 * view on each item, and the error view with the throwable's text.
 */
package com.sd02.common.base.stateful

import io.reactivex.Observable

fun <T> Observable<T>.withDataLoading(iStateful: IStateful): Observable<T> = compose {
    upstream -> upstream.doOnSubscribe{iStateful.showDataLoading()}
                        .doOnNext{ iStateful.showDataView() }
                        .doOnError{iStateful.showErrorView(it.toString())}
}

fun <T> Observable<T>.maybeWithDataLoading(iStateful: IStateful, showDataLoading:Boolean): Observable<T> = if(showDataLoading) withDataLoading<T>(iStateful) else this

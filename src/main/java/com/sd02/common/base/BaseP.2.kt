package com.sd02.common.base

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Upstream work runs on the IO pool and items arrive on the main thread, so subscribers may touch
 * views.
 */
fun <T> Observable<T>.postMain(): Observable<T> =
        compose {
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }

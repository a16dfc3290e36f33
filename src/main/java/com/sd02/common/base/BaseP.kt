/*
 * Presenter base that ties RxJava subscriptions to a lifecycle. autoDispose adds a disposable to a
 * CompositeDisposable and registers the presenter as an observer of the view's lifecycle. When
 * that lifecycle is destroyed, onDestroy disposes everything and stops observing. disPoseAll
 * disposes on demand, and the next add starts a fresh composite. postMain and withActionLoading
 * are stream helpers for threading and for loading display.
 */
package com.sd02.common.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hannesdorfmann.mosby3.mvp.MvpNullObjectBasePresenter
import com.sd02.common.loading.IActionLoading
import com.sd02.common.loading.withActionLoading
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * @description Presenter基类
 */
abstract class BaseP<V : BaseV> : MvpNullObjectBasePresenter<V>(), DefaultLifecycleObserver {
    private var compositeDisposable: CompositeDisposable? = null
    private var observerAdded = false

    private fun addDisposable(disposable: Disposable) {
        // True when the composite is null or already disposed. In both cases a new one is made,
        // because a disposed composite would dispose anything added to it at once.
        if (compositeDisposable?.isDisposed != false) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable!!.add(disposable)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (compositeDisposable?.isDisposed == false) {
            compositeDisposable!!.dispose()
        }
        // Stops observing so this presenter is not called for that lifecycle again.
        owner.lifecycle.removeObserver(this)
    }

    fun disPoseAll() {
        if (compositeDisposable?.isDisposed == false) {
            compositeDisposable!!.dispose()
        }
    }

    fun Disposable.autoDispose() {
        if (!observerAdded) {
            // Registering lets onDestroy(owner) run when that lifecycle is destroyed.
            view.lifecycle?.addObserver(this@BaseP)
        }
        addDisposable(this)
    }

    @JvmName("autoDisposeOf")
    fun autoDispose(disposable: Disposable) = disposable.autoDispose()

    fun <T> Observable<T>.withActionLoading(): Observable<T> {
        // Streams pass through unchanged when the view's activity does not implement
        // IActionLoading.
        return when (val activity = view.getActivity()) {
            is IActionLoading -> this.withActionLoading(activity)
            else -> this
        }
    }

}

fun <T> Observable<T>.postMain(): Observable<T> =
        compose {
            // Subscribes upstream on the io scheduler and delivers items to downstream observers
            // on the Android main thread.
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }

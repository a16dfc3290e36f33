/*
 * Ties Disposables to one lifecycle owner and disposes them when it is destroyed. addDisposable
 * creates the CompositeDisposable on first use, and onDestroy disposes it, then unregisters this
 * observer from the lifecycle and from RxUtils.
 */
package com.cyvozo.teacher.am.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class RxDisposableLifecycleObserver : DefaultLifecycleObserver {
    private var compositeDisposable: CompositeDisposable? = null
    fun addDisposable(disposable: Disposable) {
        if (compositeDisposable != null) {
            // Adding to a disposed composite would dispose the item at once, so a fresh composite
            // replaces it.
            if (compositeDisposable!!.isDisposed) {
                //已经销毁重新创建
                compositeDisposable = CompositeDisposable()
            }
        } else {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (compositeDisposable != null) {
            if (compositeDisposable!!.isDisposed) {
            } else {
                compositeDisposable!!.dispose()
            }
        }
        owner.lifecycle.removeObserver(this)
        RxUtils.removeObserver(this)
    }
}

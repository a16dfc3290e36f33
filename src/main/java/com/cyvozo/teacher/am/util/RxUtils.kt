/*
 * Keeps one lifecycle observer per owner, keyed by the owner's hashCode, so all Disposables
 * registered for that owner are disposed together. The observer removes itself from this map on
 * destroy.
 */
package com.cyvozo.teacher.am.util

import androidx.lifecycle.LifecycleOwner
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object RxUtils {
    private val observers = mutableMapOf<Int, RxDisposableLifecycleObserver>()
    @JvmStatic
    fun removeOnDestroy(lifecycleOwner: LifecycleOwner?, disposable: Disposable?){
        if (lifecycleOwner==null || disposable == null) return
        val hashCode = lifecycleOwner.hashCode()
        var observer = observers[hashCode]
        if (observer == null) {
            observer = RxDisposableLifecycleObserver()
            observers[hashCode] = observer
            // The observer is added to the lifecycle only when it is created, so an owner never
            // gets it twice.
            lifecycleOwner.lifecycle.addObserver(observer)
        }
        observer.addDisposable(disposable)
    }

    fun removeObserver(observer: RxDisposableLifecycleObserver){
        for (entry in observers.entries) {
            if (entry.value == observer) {
                observers.remove(entry.key)
                // Stops right after removing, since continuing to iterate the modified map would
                // throw ConcurrentModificationException.
                break
            }
        }
    }

    @JvmStatic
    fun <T> postMain(): ObservableTransformer<T, T> {
        // Upstream work runs on the io scheduler and results arrive on the Android main thread.
        return ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
    }
}

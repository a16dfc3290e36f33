/*
 * Extension wrappers over RxUtils.removeOnDestroy, so a Disposable can be tied to a LifecycleOwner
 * from either side. observe subscribes and ties the subscription the same way.
 */
package com.cyvozo.teacher.am.util

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * 注册一个Disposable,当LifecycleOwner 销毁的时候取消订阅,防止内存泄漏
 * eg:
 *   lifecycleOwner.removeOnDestroy(disposable)
 */
fun LifecycleOwner?.removeOnDestroy(disposable: Disposable) {
    RxUtils.removeOnDestroy(this, disposable)
}

/**
 * 注册一个Disposable,当LifecycleOwner 销毁的时候取消订阅,防止内存泄漏
 * eg:
 *   disposable.removeOnDestroy(lifecycleOwner)
 */
fun Disposable.removeOnDestroy(lifecycleOwner: LifecycleOwner?) {
    RxUtils.removeOnDestroy(lifecycleOwner, this)
}

/**
 * 订阅Observable<T>,开启异常捕获,在owner销毁的时候取消订阅,防止内存泄漏
 * eg:
 *   val targetObservable:Observable<T> = ...
 *   targetObservable.observe(this,{ T ->
 *   //..do somthing
 * })
 */
fun <T> Observable<T>.observe(
    lifecycleOwner: LifecycleOwner?,
    callback: ((T) -> Unit)? = null
) {
    // Errors are only printed and never reach callback. With a null owner, nothing is registered,
    // so the subscription is not disposed automatically.
    subscribe({ t ->
            callback?.invoke(t)
        },{ it.printStackTrace() }).removeOnDestroy(lifecycleOwner)
}

/*
 * Gives view models a shared way to run suspend blocks in viewModelScope, assign their results to
 * a MutableLiveData and drive a loading indicator. Exceptions from a block go to a caller-supplied
 * handler, which by default prints the stack trace. withActionLoading sets a private LiveData to
 * show before the block and to hide after it. enableActionLoading forwards those changes to an
 * IActionLoading for the lifetime of an owner, and must be called for the indicator to appear.
 * updateWithActionLoading combines both paths.
 */
package com.sd02.common.view_model.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sd02.common.loading.IActionLoading

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel : ViewModel() {

    val defaultErrorHandler: (Throwable) -> Unit = { it.printStackTrace() }

    val defaultExceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler {
        override val key = CoroutineExceptionHandler
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            defaultErrorHandler(exception)
        }
    }

    /**
     * Created on first use. LiveData gives a newly attached observer its latest value, so an owner
     * attached mid-action still sees show.
     */
    private val actionLoading by lazy { MutableLiveData<ActionLoading>() }

    /**
     * LiveData更新
     *
     * @param T
     * @param block 新しい値を割り当てるブロック
     * @param exceptionHandler 例外処理
     */
    fun <T> MutableLiveData<T>.update(
        block: suspend CoroutineScope.() -> T,
        exceptionHandler: (Throwable) -> Unit = defaultErrorHandler
    ): MutableLiveData<T> {
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main thread, so value is set directly. If the block
                // throws, the LiveData keeps its old value.
                value = block()
            } catch (e: Exception) {
                exceptionHandler(e)
            }
        }
        // Returns the receiver at once, before the block finishes, so calls can be chained.
        return this
    }

    /**
     * ActionLoadingを有効にする。
     *
     * @param owner Loading表示先のView
     * @param iActionLoading ローディング処理を定義したクラス
     */
    fun enableActionLoading(owner: LifecycleOwner, iActionLoading: IActionLoading?) {
        actionLoading.observe(owner) { loading ->
            if (loading.isLoading) iActionLoading?.showActionLoading()
            else iActionLoading?.hideActionLoading()
        }
    }

    /**
     * ユーザ行動に対しLoadingが必要なブロックを実行する。
     * ロジック開始時にLoadingが、完了時にLoadingの非表示が呼ばれる。
     * Loading機構の有無に関わらず安全に呼べる。
     *
     * @param exceptionHandler 例外処理
     */
    fun withActionLoading(
        block: suspend CoroutineScope.() -> Unit,
        exceptionHandler: (Throwable) -> Unit = defaultErrorHandler
    ) {
        viewModelScope.launch {
            actionLoading.value = ActionLoading.show
            try {
                try {
                    this.block()
                } catch (e: Exception) {
                    exceptionHandler(e)
                }
            } finally {
                // Placed in finally so that hide is set even when the handler rethrows or the
                // coroutine is cancelled.
                actionLoading.value = ActionLoading.hide
            }
        }
    }

    /**
     * LiveDataの書き換えとActionLoadingの処理を含んだブロック。
     */
    fun <T> MutableLiveData<T>.updateWithActionLoading(
        block: suspend CoroutineScope.() -> T,
        exceptionHandler: (Throwable) -> Unit = defaultErrorHandler
    ): MutableLiveData<T> {
        withActionLoading(
            block = { value = block() }, exceptionHandler = exceptionHandler
        )
        return this
    }

}

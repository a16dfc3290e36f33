/*
 * Runs one piece of work on a new RxJava thread and delivers its result or error on the main
 * thread, or on the computation scheduler when Task.ANDROID_PLATFORM is false. start resets the
 * flags, runs the before hooks synchronously, builds a Maybe that calls runnable and subscribes to
 * it; the result handlers update the flags unless the task was cancelled. cancel sets isCancelled
 * and disposes the subscription, and a dispose before any result schedules the interrupted hooks.
 * Because start only refuses while isRunning is true, the task can be started again after it
 * finishes or is cancelled. Each builder method stores a single action and replaces the previous
 * one.
 */
package com.sd02.common.util.keyborad_listener

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class SingleTask<RESULT> : ITask {

    /**
     * The default calls onTaskRun, so subclasses override that; start(runnable) replaces it for
     * this and all later starts.
     */
    private var runnable: (task: SingleTask<*>) -> RESULT = {
        onTaskRun()
    }
    private var beforeAction: (() -> Unit)? = null
    private var successAction: ((result: RESULT) -> Unit)? = null
    private var errorAction: ((Throwable) -> Unit)? = null
    internal var interruptedAction: (() -> Unit)? = null

    /**
     * These flags are volatile because the caller's thread, the worker thread and the observe
     * scheduler all read or write them.
     */
    @Volatile
    private var disposable: Disposable? = null
    @Volatile
    private var running = false
    val isRunning: Boolean
        get() {
            // True only between start and a delivered result, and never after cancel.
            return disposable?.isDisposed != true && running && !isCancelled
        }

    @Volatile
    var isCancelled = false
        private set

    @Volatile
    private var success = false
    @Volatile
    private var error = false

    fun start(): SingleTask<RESULT> {
        // A second start is rejected only while running; after a result, an error or cancel, start
        // may be called again.
        if (isRunning) {
            throw IllegalStateException("already started")
        }
        error = false
        isCancelled = false
        success = false
        running = true
        onTaskBefore()
        beforeAction?.invoke()
        // A before hook that calls cancel ends start before any thread is created.
        if (isCancelled) {
            return this
        }
        val task = this
        // NullableResult wraps the value because an RxJava Maybe cannot emit null, while RESULT
        // may be nullable.
        val maybe: Maybe<NullableResult<RESULT>> = Maybe
            .create {
                try {
                    if (task.isCancelled) {
                        throw RuntimeException("task is already cancelled")
                    }
                    val o = runnable(task)
                    it.onSuccess(NullableResult(o))
                } catch (e: Exception) {
                    // After cancel the error is dropped; the inner catch prints anything that
                    // onError itself throws.
                    if (!task.isCancelled) {
                        try {
                            it.onError(e)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        val maybe2 = maybe
            .subscribeOn(Schedulers.newThread())
            .observeOn(
                if (Task.ANDROID_PLATFORM) {
                    AndroidSchedulers.mainThread()
                } else {
                    Schedulers.computation()
                }
            )
            .unsubscribeOn(
                if (Task.ANDROID_PLATFORM) {
                    AndroidSchedulers.mainThread()
                } else {
                    Schedulers.computation()
                }
            )
            .doOnDispose {
                // Runs only when no result or error arrived; it reads isCancelled, and the hooks
                // run on the observe scheduler only when that value is true.
                if (!task.success && !task.error) {
                    Single.just(task.isCancelled)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(
                            if (Task.ANDROID_PLATFORM) {
                                AndroidSchedulers.mainThread()
                            } else {
                                Schedulers.computation()
                            }
                        )
                        .subscribe { b ->
                            if (b) {
                                task.onTaskInterrupted()
                                task.interruptedAction?.invoke()
                            }
                        }
                }
            }
        // Checked again so that a cancel during setup does not subscribe.
        if (isCancelled) {
            return this
        }
        disposable = maybe2
            .subscribe(
                {
                    // Results that arrive after cancel are dropped, so no hook fires.
                    if (!isCancelled) {
                        running = false
                        success = true
                        onTaskSuccess(it.result)
                        successAction?.invoke(it.result)
                    }
                },
                {
                    if (!isCancelled) {
                        running = false
                        success = false
                        error = true
                        onTaskError(it)
                        errorAction?.invoke(it)
                    }
                },
            )
        return this
    }

    fun start(runnable: (task: SingleTask<*>) -> RESULT): SingleTask<RESULT> {
        this.runnable = runnable
        return start()
    }

    @Throws(Exception::class)
    protected open fun onTaskRun(): RESULT {
        throw NotImplementedError()
    }

    /**
     * These hooks are empty and not open, so subclasses cannot override them; the before, success,
     * error and interrupted actions are the way to react.
     */
    protected fun onTaskBefore() {}

    protected fun onTaskSuccess(result: RESULT) {}

    protected fun onTaskError(error: Throwable) {}

    protected fun onTaskInterrupted() {}

    /**
     * May be called before start; start resets isCancelled, so a later start runs normally.
     */
    fun cancel() {
        isCancelled = true
        disposable?.dispose()
    }

    fun before(action: () -> Unit): SingleTask<RESULT> {
        beforeAction = action
        return this
    }

    fun success(action: ((result: RESULT) -> Unit)): SingleTask<RESULT> {
        successAction = action
        return this
    }

    fun error(action: ((error: Throwable) -> Unit)): SingleTask<RESULT> {
        errorAction = action
        return this
    }

    fun interrupted(action: (() -> Unit)): SingleTask<RESULT> {
        interruptedAction = action
        return this
    }

    class NullableResult<RESULT>(val result: RESULT)

    /**
     * The proxy is created once, so every read of proxy returns the same object.
     */
    private val proxyTask = object : ITaskProxy {
        override fun start() {
            this@SingleTask.start()
        }

        override fun stop() {
            this@SingleTask.cancel()
        }
    }

    override val proxy: ITaskProxy
        get() = proxyTask
}

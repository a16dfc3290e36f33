/*
 * A MutableLiveData that hands each value set through setValue to observers only once. setValue
 * raises a pending flag, and each wrapped observer forwards a change only if it is the one that
 * clears that flag.
 */
package com.sd02.dobhallv.xj.pm.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>() : MutableLiveData<T>() {

    companion object {
        const val TAG = "SingleLiveEvent"
    }

    private val mPending = AtomicBoolean(false)

    /**
     * With several observers, only the first to receive a change sees it; the rest are skipped
     * until the next setValue.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { t: T? ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }

        })
    }


    override fun setValue(value: T?) {
        mPending.set(true)
        super.setValue(value)
    }
}

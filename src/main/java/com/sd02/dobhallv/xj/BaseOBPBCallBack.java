/*
 * Routes each emitted SportStateData to one of two callbacks, depending on whether it carries a
 * throwable.
 */
package com.sd02.dobhallv.xj;

import androidx.lifecycle.Observer;

import com.sd02.dobhallv.xj.pm.data.SportStateData;

public abstract class BaseOBPBCallBack<T> implements Observer<SportStateData<T>> {

    @Override
    public void onChanged(SportStateData<T> taskState) {
        // The error takes priority, so a state holding both data and a throwable reports only the
        // error.
        if (taskState.getThrowable() != null) {
            onError(taskState.getThrowable());
        } else {
            onSuccess(taskState.getData());
        }
    }

    protected abstract void onError(Throwable throwable);

    protected abstract void onSuccess(T data);

}

/*
 * Each helper builds a SportStateData through its success or error method and posts it with
 * postValue. The helpers may be called from any thread, and observers see only the latest value
 * when several posts arrive before the main thread runs.
 */
package com.sd02.dobhallv.xj;

import androidx.lifecycle.MutableLiveData;

import com.sd02.dobhallv.xj.pm.data.SportStateData;

/**
 * Posts each response as a new SportStateData.
 */
public class SportStateLiveData<T> extends MutableLiveData<SportStateData<T>> {

    public void postSuccess(T data) {
        postValue(new SportStateData<T>().success(data));
    }

    public void postSuccess(T data, String code, String msg) {
        postValue(new SportStateData<T>().success(data, code, msg));
    }

    public void postError(Throwable throwable) {
        postValue(new SportStateData<T>().error(throwable));
    }
}

/*
 * Base subscriber for BaseFBSportBean responses; subclasses override onNext and onError and call
 * super first.
 */
package com.sd02.dobhallv.xj.fb.net;

import com.sd02.dobhallv.xj.fb.data.BaseFBSportBean;
import com.sd02.dobhallv.xj.pm.net.ApiException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SportFBNetSubscriber<T> implements Subscriber<BaseFBSportBean<T>> {
    @Override
    public void onSubscribe(Subscription s) {
        // Reactive Streams treats a request of Long.MAX_VALUE as unbounded demand, so items arrive
        // without backpressure limits.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(BaseFBSportBean<T> tBaseBean) {
        // Only code 0 counts as success; a null bean passes through without calling anything.
        if (tBaseBean != null && tBaseBean.getCode() != 0) {
            onError(new ApiException(tBaseBean.getMessage()));
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}

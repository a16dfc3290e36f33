/*
 * Base subscriber for sport API calls that requests every item up front and turns any response
 * whose code is not "0000000" into an ApiException passed to onError.
 */
package com.sd02.dobhallv.xj;

import com.sd02.dobhallv.xj.pm.net.ApiException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SportNetSubscriber<T> implements Subscriber<BaseSportBean<T>> {

    @Override
    public void onSubscribe(Subscription s) {
        // Unbounded demand, so the publisher can emit without further requests.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(BaseSportBean<T> baseBean) {
        // A null response or a "0000000" code passes through with no action here.
        if(baseBean!=null &&!baseBean.getCode().equals("0000000")){
            onError(new ApiException(baseBean.getMsg()));
        }
    }

    /**
     * No-op here, so errors, including those raised from onNext, stop here unless this method is
     * overridden.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}

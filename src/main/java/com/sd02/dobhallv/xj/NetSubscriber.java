/*
 * A Reactive Streams subscriber that requests an unbounded number of items when subscribed, logs
 * subscription and completion, and ignores every item and error.
 */
package com.sd02.dobhallv.xj;

import android.util.Log;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class NetSubscriber<T> implements Subscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
        Log.e("TestSubscriber", "onSubscribe" + s.toString());
    }

    @Override
    public void onNext(T tBaseBean) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
        Log.e("TestSubscriber", "onComplete");
    }
}

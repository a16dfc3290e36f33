package com.sd02.dobhallv.xj.pm.net;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Receives the bare bean of a PB endpoint; the envelope's code was checked by the converter,
 * which reports a failure through onError.
 */
public class SportOBPBSubscriber<T> implements Subscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}

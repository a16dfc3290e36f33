/*
 * Collects Rx subscriptions so they can be cancelled together: addDisposable creates the container
 * on demand, and dispose cancels everything added so far.
 */
package com.sd02.common.base;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    private CompositeDisposable mCompositeDisposable;

    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added later at once, so after dispose()
        // a fresh one is created.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void dispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}

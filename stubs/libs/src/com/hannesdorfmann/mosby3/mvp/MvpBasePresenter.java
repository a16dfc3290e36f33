/* Stand-in for Mosby3 MVP (com.hannesdorfmann.mosby3:mvp on androidx, not usable here): only the members this app calls. */
package com.hannesdorfmann.mosby3.mvp;

import java.lang.ref.WeakReference;

/** Holds the attached view weakly; getView() is null while no view is attached. */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /** Work to run against the view only while it is attached. */
    public interface ViewAction<V> {
        void run(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /** Runs the action with the view when one is attached; otherwise does nothing. */
    public final void ifViewAttached(ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.run(view);
        }
    }
}

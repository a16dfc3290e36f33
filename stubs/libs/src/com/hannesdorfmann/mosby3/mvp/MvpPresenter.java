/* Stand-in for Mosby3 MVP (com.hannesdorfmann.mosby3:mvp on androidx, not usable here): only the members this app calls. */
package com.hannesdorfmann.mosby3.mvp;

/** A presenter that a view attaches to and detaches from. */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    /** Called once when the presenter will never be used again. */
    void destroy();
}

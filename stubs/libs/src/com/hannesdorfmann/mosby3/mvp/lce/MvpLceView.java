/* Stand-in for Mosby3 MVP LCE (com.hannesdorfmann.mosby3:mvp-lce on androidx, not usable here): only the members this app calls. */
package com.hannesdorfmann.mosby3.mvp.lce;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/** A view that shows loading, content or error for data of type M. */
public interface MvpLceView<M> extends MvpView {

    void showLoading(boolean pullToRefresh);

    void showContent();

    void showError(Throwable e, boolean pullToRefresh);

    void setData(M data);

    void loadData(boolean pullToRefresh);
}

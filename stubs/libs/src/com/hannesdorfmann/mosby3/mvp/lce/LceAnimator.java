/* Stand-in for Mosby3 MVP LCE (com.hannesdorfmann.mosby3:mvp-lce on androidx, not usable here): only the members this app calls. */
package com.hannesdorfmann.mosby3.mvp.lce;

import android.view.View;

/** Shows one of the loading, content and error views and hides the other two. Null views are skipped. */
public final class LceAnimator {

    private LceAnimator() {
    }

    public static void showLoading(View loadingView, View contentView, View errorView) {
        show(loadingView, contentView, errorView);
    }

    public static void showContent(View loadingView, View contentView, View errorView) {
        show(contentView, loadingView, errorView);
    }

    public static void showErrorView(View loadingView, View contentView, View errorView) {
        show(errorView, loadingView, contentView);
    }

    private static void show(View visible, View hidden1, View hidden2) {
        if (visible != null) {
            visible.animate().cancel();
            visible.setAlpha(1f);
            visible.setVisibility(View.VISIBLE);
        }
        hide(hidden1, visible);
        hide(hidden2, visible);
    }

    private static void hide(View v, View visible) {
        if (v != null && v != visible) {
            v.animate().cancel();
            v.setVisibility(View.GONE);
        }
    }
}

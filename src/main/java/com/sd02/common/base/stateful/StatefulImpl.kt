/*
 * Switches which of the loading, data and error views is shown, posting each change through
 * postRunnable and leaving the transition to LceAnimator.
 */
package com.sd02.common.base.stateful

import android.view.View
import com.hannesdorfmann.mosby3.mvp.lce.LceAnimator
import com.sd02.common.extension.postRunnable

/**
 * The views are public vars that the posted lambdas read when they run, so a view swapped in
 * before a post runs is the one affected.
 */
class StatefulImpl(
    var dataView: View,
    var loadingView: View,
    var errorView: View
) : IStateful {

    override fun showDataLoading() {
        postRunnable {
            LceAnimator.showLoading(loadingView, dataView, errorView)
        }
    }

    override fun showDataView() {
        postRunnable {
            LceAnimator.showContent(loadingView, dataView, errorView)
        }
    }

    override fun showErrorView(errorMsg: String?) {
        postRunnable {
            LceAnimator.showErrorView(loadingView, dataView, errorView)
        }
    }

}

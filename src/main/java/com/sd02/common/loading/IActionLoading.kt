/*
 * Adds a full-screen loading overlay to an Activity and ties it to RxJava streams.
 * attachActionLoading must run first: it wraps the existing content and the overlay in one
 * FrameLayout and stores the overlay in the two properties. The show and hide methods then toggle
 * that overlay, and withActionLoading shows it on subscribe and hides it when the stream ends.
 */
package com.sd02.common.loading

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.airbnb.lottie.LottieAnimationView
import com.sd02.common.R
import com.sd02.common.app.App
import com.sd02.common.extension.postRunnable
import io.reactivex.Observable

interface IActionLoading {
    var mActionLoadingView: View?
    var ivLoading: LottieAnimationView?

    fun showActionLoading() {
        postRunnable {
            mActionLoadingView?.visibility = View.VISIBLE
            ivLoading?.playAnimation()
            // hide again automatically after 3 seconds
            App.post(3000) { hideActionLoading() }
        }
    }

    fun hideActionLoading() {
        postRunnable {
            mActionLoadingView?.visibility = View.GONE
            ivLoading?.cancelAnimation()
        }
    }

    fun attachActionLoading(
        activity: Activity,
        @LayoutRes resActionLoading: Int = R.layout.__common_action_loading
    ) {
        // The first child of the content frame is taken, so the activity's layout must already be
        // set, or the !! below throws.
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        mActionLoadingView = LayoutInflater.from(App.instance)
            .inflate(resActionLoading, null, false).apply { visibility = View.GONE }
        ivLoading = mActionLoadingView?.findViewById(R.id.ivLoading)
        val rawContentView = contentView!!.parent as ViewGroup
        // The content view must leave its old parent before addView can take it, which is why that
        // parent is emptied first.
        rawContentView.removeAllViews()
        // wrap the original content and the loading view in one FrameLayout
        FrameLayout(App.instance).apply {
            addView(contentView)
            addView(mActionLoadingView)
            rawContentView.addView(this)
        }
    }

    fun <T> Observable<T>.withActionLoading(): Observable<T> =
        withActionLoading(this@IActionLoading)

}

fun <T> Observable<T>.withActionLoading(
    iActionLoading: IActionLoading?
): Observable<T> =
    compose {
        // doFinally runs after completion, error or disposal, so the overlay is hidden on every
        // way the stream can end.
        it.doOnSubscribe {
            iActionLoading?.showActionLoading()
        }
            .doFinally {
                iActionLoading?.hideActionLoading()
            }
    }

/*
 * Base fragment that forwards loading, tip, text-fitting and cache helpers to its host when the
 * host is a MyBaseActivity. Otherwise each call does nothing or returns a default. TAG holds the
 * concrete class's simple name.
 */
package com.sd02.dobhallv.base

import android.content.Context
import com.sd02.common.base.SimpleFragment
import com.sd02.dobhallv.R

abstract class MyBaseFragment : SimpleFragment() {

    protected lateinit var TAG: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // TAG is set only here, so reading it before attach throws.
        TAG = this.javaClass.simpleName
    }

    fun showActionLoading(canClose: Boolean = true) {
        (mActivity as? MyBaseActivity)?.showActionLoading()
    }

    fun hideActionLoading() {
        (mActivity as? MyBaseActivity)?.hideActionLoading()
    }

    fun showTips(tips: String, icon: Int = R.mipmap.ic_tips) {
        (mActivity as? MyBaseActivity)?.showTips(tips, icon)
    }

    fun getSingleLineTextSize(text: String, textSize: Float, maxWidth: Int): Float {
        // Returns 0F, not the given textSize, when the host is not a MyBaseActivity.
        return (mActivity as? MyBaseActivity)?.getSingleLineTextSize(text, textSize, maxWidth) ?: 0F
    }

    inline fun <reified T> getLocalData(tag: String): T? {
        // With no suitable host this returns null, which looks the same as a cache miss.
        return (mActivity as? MyBaseActivity)?.getLocalData(tag)
    }

    fun <T> saveData(tag: String, data: T) {
        (mActivity as? MyBaseActivity)?.saveData(tag, data)
    }

}

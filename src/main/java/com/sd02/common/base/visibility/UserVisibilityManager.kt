/*
 * Works out whether a fragment is really visible to the user by combining its hidden state, its
 * userVisibleHint and its parent's visibility, fed from the fragment's callbacks. Each real change
 * goes to iUserVisible and, except on pause, down to child fragments that implement IUserVisible.
 */
package com.sd02.common.base.visibility

import androidx.fragment.app.Fragment

class UserVisibilityManager(private val fragment: Fragment, private val iUserVisible: IUserVisible) {

    private var userVisible = false

    /**
     * Starts true so a top-level fragment, which never hears from a parent, is not kept invisible.
     */
    private var parentUserVisible = true

    fun onResume() {
        // Only top-level fragments become visible on resume. Children wait for their parent's
        // notification or their own hint and hidden callbacks.
        if (fragment.parentFragment == null) {
            updateUserVisibility(!fragment.isHidden && fragment.userVisibleHint, notifyChild = true)
        }
    }

    fun onPause() {
        updateUserVisibility(false, notifyChild = false)
    }

    fun onHiddenChanged(hidden: Boolean) {
        updateUserVisibility(parentUserVisible && !hidden && fragment.userVisibleHint, notifyChild = true)
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        updateUserVisibility(parentUserVisible && !fragment.isHidden && isVisibleToUser, notifyChild = true)
    }

    fun onParentUserVisibilityChanged(parentVisible: Boolean) {
        parentUserVisible = parentVisible
        updateUserVisibility(parentVisible && !fragment.isHidden && fragment.userVisibleHint, notifyChild = true)
    }

    private fun updateUserVisibility(userVisible: Boolean, notifyChild: Boolean) {
        // Repeated values are dropped, so callbacks fire only on real transitions.
        if (this.userVisible == userVisible) {
            return
        }
        this.userVisible = userVisible
        notifyUserVisibilityChanged(notifyChild)
    }

    private fun notifyUserVisibilityChanged(notifyChild: Boolean) {
        iUserVisible.onUserVisibilityChanged(userVisible)
        if (notifyChild && fragment.isAdded) {
            fragment.childFragmentManager.fragments.forEach {
                if (it is IUserVisible) {
                    it.onParentUserVisibilityChanged(userVisible)
                }
            }
        }
    }

}

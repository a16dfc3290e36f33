/*
 * Callbacks for changes in a fragment's own visibility and its parent's visibility.
 */
package com.sd02.common.base.visibility

interface IUserVisible {

    fun onUserVisibilityChanged(userVisible: Boolean)

    fun onParentUserVisibilityChanged(parentVisible: Boolean)

}

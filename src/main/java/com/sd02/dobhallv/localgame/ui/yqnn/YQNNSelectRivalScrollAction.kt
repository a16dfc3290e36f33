/*
 * Callback that does nothing once the activity is finishing, so no view is looked up during
 * teardown. Otherwise it calls setGone(false) on ivSelectRivalCursor and clears the rival adapter
 * by passing null to setList.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R

class YQNNSelectRivalScrollAction(
    private val activity: YQNNActivity,
) : () -> Unit {
    override fun invoke() {
        if (activity.isFinishing) return
        activity.findViewById<AppCompatImageView>(R.id.ivSelectRivalCursor).setGone(false)
        activity.selectRivalAdapter.setList(null)
    }
}

/*
 * Once the opponent picker stops scrolling, shows ivSelectRivalCursor and empties the adapter by
 * passing null to setList.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R

/**
 * 选对手列表滚动停止后显示光标并清空列表
 */
class DZNNActivitySelectOpponentScroll(private val activity: DZNNActivity)
    : () -> Unit {
    override fun invoke() {
        // Skips the view work once the activity is finishing.
        if (activity.isFinishing) return
        val iv = activity.findViewById<AppCompatImageView>(R.id.ivSelectRivalCursor)
        iv.setGone(false)
        activity.selectRivalAdapter.setList(null)
    }

}

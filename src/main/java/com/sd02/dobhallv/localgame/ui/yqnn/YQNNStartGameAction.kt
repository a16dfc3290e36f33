/*
 * Callback that returns at once if the activity is finishing. Otherwise it calls setGone(true) on
 * both the ivStart and ivOpenCard image views.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R

class YQNNStartGameAction(
    private val activity: YQNNActivity,
) : () -> Unit {
    override fun invoke() {
        if (activity.isFinishing) return
        activity.findViewById<AppCompatImageView>(R.id.ivStart).setGone(true)
        activity.findViewById<AppCompatImageView>(R.id.ivOpenCard).setGone(true)
    }
}

/*
 * Callback with no arguments that calls setGone(false) on the single image view passed to its
 * constructor.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.extension.setGone

class YQNNBurnMyCardAction(
    private val iv: AppCompatImageView,
) : () -> Unit {
    override fun invoke() {
        iv.setGone(false)
    }
}

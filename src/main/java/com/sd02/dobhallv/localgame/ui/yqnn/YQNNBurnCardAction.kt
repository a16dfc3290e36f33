/*
 * Callback with no arguments that calls the activity's burnMyCard with the image view it was built
 * with.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.appcompat.widget.AppCompatImageView

class YQNNBurnCardAction(
    private val activity: YQNNActivity,
    private val iv: AppCompatImageView,
) : () -> Unit {
    override fun invoke() {
        activity.burnMyCard(iv)
    }
}

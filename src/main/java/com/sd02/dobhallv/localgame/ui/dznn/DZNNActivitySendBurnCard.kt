/*
 * Deferred action that hands the stored image view to the activity's burnMyCard.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.appcompat.widget.AppCompatImageView

class DZNNActivitySendBurnCard(private val activity: DZNNActivity, private val iv: AppCompatImageView)
    : () -> Unit {
    override fun invoke() {
        activity.burnMyCard(iv)
    }

}

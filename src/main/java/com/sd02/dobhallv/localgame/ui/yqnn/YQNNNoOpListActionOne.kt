/*
 * Callback that accepts a list of image views and ignores it.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.appcompat.widget.AppCompatImageView

object YQNNNoOpListActionOne : (List<AppCompatImageView>) -> Unit {
    override fun invoke(it: List<AppCompatImageView>) {}
}

/*
 * Deferred action that, when invoked, un-hides the card image view given at construction.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.extension.setGone

/**
 * 显示传入的牌视图
 */
class DZNNActivityBurnMyCard(private val iv: AppCompatImageView)
    : () -> Unit {
    override fun invoke() {
        iv.setGone(false)
    }

}

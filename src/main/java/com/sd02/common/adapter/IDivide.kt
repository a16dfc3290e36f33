/*
 * Supplies divider color, size, and left and right margins for an implementing item.
 */
package com.sd02.common.adapter

import androidx.annotation.ColorInt

interface IDivide {
    @ColorInt
    fun divideColor(): Int
    fun divideSize(): Int
    fun divideLeftMargin(): Int
    fun divideRightMargin(): Int
}

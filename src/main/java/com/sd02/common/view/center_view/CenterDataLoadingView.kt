/*
 * Shows an inflated loading layout as the child of an AbsCenterView, centred again on every draw
 * within the visible part of the view.
 */
package com.sd02.common.view.center_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.sd02.common.R

/**
 * 数据加载View, 居中滚动的View里居中
 */
class CenterDataLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AbsCenterView(createChild(context),context, attrs, defStyle) {

    init {

        inCenter = InCenter.CENTER_IN_SCROLL
    }

    companion object{
        /**
         * Inflated without a parent; the wrap_content params come from attachChild in
         * AbsCenterView.
         */
        private fun createChild(context: Context): View {
            return LayoutInflater.from(context)
                .inflate(R.layout.__common_center_data_loading, null, false)

        }
    }


}

/*
 * Hosts one child view at the top centre and, before each draw while attached, lets an
 * AdjustHelper move it vertically through translationY to the place chosen by inCenter. Subclasses
 * supply the child through the constructor.
 */
package com.sd02.common.view.center_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

abstract class AbsCenterView @JvmOverloads constructor(
    val child: View,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyle
) {

    /**
     * AdjustHelper reads this on every pre-draw, so a change takes effect the next time a frame is
     * drawn.
     */
    var inCenter: InCenter = InCenter.CENTER_IN_PARENT
    private val adjustHelper : AdjustHelper = AdjustHelper(context)
    /**
     * Returning true lets the draw go ahead with the new translation.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        adjustHelper.translateChild(this)
        true
    }

    init {
        attachChild()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        super.onDetachedFromWindow()
    }

    override fun isFocused(): Boolean {
        return false
    }

    private fun attachChild() {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The child rests at the top, so the helper's offset is measured from this view's top
        // edge.
        layoutParams.addRule(ALIGN_PARENT_TOP)
        layoutParams.addRule(CENTER_HORIZONTAL)
        addView(child, layoutParams)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the full size offered by both specs, whatever their mode.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

}

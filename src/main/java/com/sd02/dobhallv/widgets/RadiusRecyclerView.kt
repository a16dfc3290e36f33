/*
 * Passes layout, selected and enabled changes to one RadiusViewDelegate built from this view's XML
 * attributes, so the delegate can redraw the background from the current state.
 */
package com.sd02.dobhallv.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.delegate.RadiusViewDelegate

/**
 * A RecyclerView with the rounded background and stroke of the radius views (rv_* attributes).
 */
class RadiusRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    val delegate = RadiusViewDelegate(this, context, attrs)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The delegate is applied after every layout pass, once the view's size is known.
        delegate.init()
    }

    override fun setSelected(selected: Boolean) {
        // The delegate sees the new state before the view itself does, in both setters.
        delegate.setSelected(selected)
        super.setSelected(selected)
    }

    override fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
        super.setEnabled(enabled)
    }
}

package com.sd02.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.ui.view.radius.delegate.RadiusViewDelegate

/**
 * A ConstraintLayout with the rounded background, stroke and state colours of the radius views (rv_* attributes).
 */
class RadiusConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    val delegate = RadiusViewDelegate(this, context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        delegate.init()
    }

    override fun setSelected(selected: Boolean) {
        delegate.setSelected(selected)
        super.setSelected(selected)
    }

    override fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
        super.setEnabled(enabled)
    }
}

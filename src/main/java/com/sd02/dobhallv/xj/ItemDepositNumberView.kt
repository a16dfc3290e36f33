/*
 * A ConstraintLayout that inflates the deposit number item layout into itself and sets its
 * tvNumber text from an XML attribute.
 */
package com.sd02.dobhallv.xj

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sd02.dobhallv.R

class ItemDepositNumberView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    /**
     * Every constructor calls this; without attrs, as when the view is built in code, the number
     * text stays as the layout defines it.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.item_deposit_edit_number, this, true)
        if (attrs != null) {
            val typed = context.obtainStyledAttributes(attrs, R.styleable.ItemDepositNumberView)
            // Reads index 1 of the ItemDepositNumberView styleable array; if that attribute is
            // missing, the result is null and the text is cleared.
            val msg = typed.getString(1)
            findViewById<TextView>(R.id.tvNumber).text = msg
            // The TypedArray is recycled only after the read, since it must not be used once
            // recycled.
            typed.recycle()
        }
    }
}

package com.sd02.common.extension

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that does nothing, for overriding only the callback needed.
 */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}

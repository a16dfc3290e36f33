/*
 * Lambda shortcuts for EditText text-change callbacks, plus a limit on decimal places built on
 * them. Each helper adds a new TextWatcherAdapter that overrides one callback. The watcher is not
 * returned, so it cannot be removed later, and calling a helper twice adds two watchers.
 */
package com.sd02.common.extension

import android.text.Editable
import android.text.InputType
import android.widget.EditText

/**
 * EditText输入内容发生变化的事件
 * @receiver EditText
 * @param afterTextChanged Function1<Editable?, Unit>
 */
fun EditText.afterTextChanged(afterTextChanged: (Editable?) -> Unit) {
    this.addTextChangedListener(object : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            afterTextChanged.invoke(s)
        }
    })
}

fun EditText.beforeTextChanged(beforeTextChanged: (s: CharSequence?, start: Int, count: Int, after: Int) -> Unit) {
    this.addTextChangedListener(object : TextWatcherAdapter() {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            super.beforeTextChanged(s, start, count, after)
            beforeTextChanged.invoke(s, start, count, after)
        }
    })
}

fun EditText.onTextChanged(onTextChanged: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
    this.addTextChangedListener(object : TextWatcherAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            onTextChanged.invoke(s, start, before, count)
        }
    })
}

/**
 * 限制小数位数
 * @receiver EditText
 */
fun EditText.decimalLimit(decimalDigits: Int) {
    // 只允许输入数字和小数点后decimalDigits位
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    // This runs on every change, including the one caused by its own setText; that call finds the
    // text within the limit and changes nothing.
    onTextChanged { s, start, before, count ->
        if (!s.isNullOrEmpty()) {
            // Text without a dot has no fraction to limit.
            if (s.contains(".")) {
                // With decimalDigits 2 and "3.14159", the part after the dot has length 5, so
                // decLen is 3 and the text is cut to "3.14".
                val decLen = s.split(".")[1].length - decimalDigits
                if (decLen > 0) {
                    val sub = s.subSequence(0, s.length - decLen)
                    setText(sub)
                    // Places the caret after the kept digits so typing continues at the end.
                    setSelection(sub.length)
                }
            }
        }
    }
}

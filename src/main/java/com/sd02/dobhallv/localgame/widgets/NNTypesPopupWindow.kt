/*
 * Builds a popup that lists each card type name with its multiple under a header row, from the
 * highest index of cardTypeNames down. Each row has two equal-width columns. The list scrolls
 * inside a fixed 140dp width.
 */
package com.sd02.dobhallv.localgame.widgets

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.sd02.common.extension.dp
import com.sd02.common.extension.safeGet
import com.sd02.dobhallv.localgame.cardTypeNames

/**
 * 牌型倍数弹窗：从大到小列出18种牌型和对应倍数，点外部关闭
 */
class NNTypesPopupWindow(activity: Activity, cardTypeMultiples: List<Int>) : PopupWindow(activity) {

    init {
        val list = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(8.dp, 6.dp, 8.dp, 6.dp)
        }
        list.addView(createRow(activity, "牌型", "倍数", "#D4BC74"))
        // With n names, index n-1 comes first and index 0 last. Each multiple is read from
        // cardTypeMultiples at the same index.
        for (cardType in cardTypeNames.indices.reversed()) {
            list.addView(createRow(activity, cardTypeNames[cardType], "${cardTypeMultiples.safeGet(cardType)}倍", "#B4CBFF"))
        }
        contentView = ScrollView(activity).apply { addView(list) }
        width = 140.dp
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#E61F2551")))
        // Focusable together with outside-touchable makes a tap outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
    }

    private fun createRow(activity: Activity, type: String, multiple: String, color: String): LinearLayout {
        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 2.dp, 0, 2.dp)
        }
        // A width of 0 with weight 1 gives the name column half of the row, and the multiple
        // column below takes the other half, aligned to its end.
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        row.addView(TextView(activity).apply {
            text = type
            textSize = 10f
            setTextColor(Color.parseColor(color))
        }, params)
        row.addView(TextView(activity).apply {
            text = multiple
            textSize = 10f
            gravity = Gravity.END
            setTextColor(Color.parseColor(color))
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return row
    }
}

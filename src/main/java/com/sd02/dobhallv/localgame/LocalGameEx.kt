/*
 * Provides UI helpers for the local card games. One is a click handler that requests a sound
 * before running its action. The other is a small code-built label showing a card type's name and
 * its multiple.
 */
package com.sd02.dobhallv.localgame

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.dp

/**
 * delayClick (300 ms debounce) that first plays the button click sound.
 */
fun View.delayClickWithSound(l: (View?) -> Unit) {
    delayClick {
        // playSoundVoice skips the sound when the effect level or the device music volume is 0,
        // and the action still runs.
        MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
        l(it)
    }
}

/**
 * 牌型名称，下标即服务器下发的牌型 (0 没牛 ... 17 同花顺牛)
 */
val cardTypeNames = listOf(
    "没牛", "牛一", "牛二", "牛三", "牛四", "牛五", "牛六", "牛七", "牛八", "牛九",
    "牛牛", "顺子牛", "五花牛", "同花牛", "葫芦牛", "炸弹牛", "五小牛", "同花顺牛"
)

/**
 * 牌型标签：牌型名称，倍数大于1时后面跟 "x倍数"
 */
fun getCardTypeView(context: Context, cardType: Int, multiple: Int): LinearLayoutCompat {
    // Lays the name and the multiple out side by side.
    val layout = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(4.dp, 1.dp, 4.dp, 1.dp)
        // 没牛用灰底，其余用深红底
        setBackgroundColor(Color.parseColor(if (cardType > 0) "#CC8B1A1A" else "#CC4A4A4A"))
    }
    val tvType = TextView(context).apply {
        // A type outside 0..17, such as 18 or -1, shows an empty name.
        text = cardTypeNames.getOrElse(cardType) { "" }
        textSize = 11f
        setTextColor(Color.parseColor(if (cardType > 0) "#FFE08A" else "#E0E0E0"))
    }
    layout.addView(tvType)
    // A multiple of 1 or less shows no label; 3 shows "x3".
    if (multiple > 1) {
        val tvMultiple = TextView(context).apply {
            text = "x$multiple"
            textSize = 10f
            setTextColor(Color.parseColor("#FFFFFF"))
            setPadding(3.dp, 0, 0, 0)
        }
        layout.addView(tvMultiple)
    }
    return layout
}

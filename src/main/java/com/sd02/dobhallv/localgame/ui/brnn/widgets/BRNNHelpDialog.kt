/*
 * Shows a full-screen help dialog whose text view lists card-type labels, each followed by its
 * multiplier read from cardTypeMultiples. The caller supplies the list when constructing the
 * dialog. onStart stretches the window to fill the screen. initView wires the close button and
 * fills the table, and getLayoutId supplies the layout resource to the base dialog.
 */
package com.sd02.dobhallv.localgame.ui.brnn.widgets

import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.dobhallv.R

class BRNNHelpDialog(private val starLevel: Int, private val cardTypeMultiples: List<Int>) : BaseDialogFragment() {
    /**
     * Android recreates fragments through a no-argument constructor, so a restored dialog has
     * starLevel 0 and an empty multiplier list; rebuilt, a base-class field, is set to mark that
     * case.
     */
    constructor() : this(0, emptyList()) { rebuilt = true }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.apply {
            // Width and height are changed on the existing params object, then written back
            // through the attributes setter so the window applies the full-screen size, since
            // editing the object alone is not pushed to the window.
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }.run {
                attributes = this
            }
        }
    }

    override fun initView() {
        // dismissAllowingStateLoss lets the close go through even after the host has saved its
        // state.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }
        // Card types from highest (index 17) down to no niu (index 0)
        val cardType = "同花顺牛        ${cardTypeMultiples.safeGet(17)}倍\n" +
                "五小牛            ${cardTypeMultiples.safeGet(16)}倍\n" +
                "炸弹牛            ${cardTypeMultiples.safeGet(15)}倍\n" +
                "葫芦牛            ${cardTypeMultiples.safeGet(14)}倍\n" +
                "同花牛            ${cardTypeMultiples.safeGet(13)}倍\n" +
                "五花牛            ${cardTypeMultiples.safeGet(12)}倍\n" +
                "顺子牛            ${cardTypeMultiples.safeGet(11)}倍\n" +
                "牛牛                ${cardTypeMultiples.safeGet(10)}倍\n" +
                "牛九                ${cardTypeMultiples.safeGet(9)}倍\n" +
                "牛八                ${cardTypeMultiples.safeGet(8)}倍\n" +
                "牛七                ${cardTypeMultiples.safeGet(7)}倍\n" +
                "牛六                ${cardTypeMultiples.safeGet(6)}倍\n" +
                "牛五                ${cardTypeMultiples.safeGet(5)}倍\n" +
                "牛四                ${cardTypeMultiples.safeGet(4)}倍\n" +
                "牛三                ${cardTypeMultiples.safeGet(3)}倍\n" +
                "牛二                ${cardTypeMultiples.safeGet(2)}倍\n" +
                "牛一                ${cardTypeMultiples.safeGet(1)}倍\n" +
                "没牛                ${cardTypeMultiples.safeGet(0)}倍\n"
        // The list is read by card-type index, so an 18-entry list fills every row, one entry per
        // row; setText replaces whatever the view held before.
        requireView().findViewById<TextView>(R.id.tvCardTypeMultiple).apply {
            setText(cardType)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_brnn_game_help
}

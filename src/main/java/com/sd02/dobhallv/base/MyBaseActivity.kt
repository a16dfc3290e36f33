/*
 * Base activity with shared helpers: a text-size fitter, a JSON cache, and a short-lived tip
 * overlay. The cache lives in the MMKV store "data_cache" and is serialized with
 * SocketHelper.gson, so getLocalData reads what saveData wrote under the same tag. The tip view is
 * inflated once and reused. showTips places it over android.R.id.content and pops the label in.
 * After 2000 ms it fades the label out, and 150 ms later removeTips detaches it. The status bar is
 * set to dark font on black.
 */
package com.sd02.dobhallv.base

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.reflect.TypeToken
import com.sd02.common.app.App
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R
import com.sd02.dobhallv.net.SocketHelper
import com.tencent.mmkv.MMKV
import java.io.StringReader

abstract class MyBaseActivity : SimpleActivity() {

    /**
     * Lowers textSize by 1 per step until text, measured with a default Paint, fits within
     * maxWidth, or until the size is 1 or less.
     */
    fun getSingleLineTextSize(text: String, textSize: Float, maxWidth: Int): Float {
        // A new default Paint is used, so the width is measured with the default typeface.
        val paint = Paint()
        paint.textSize = textSize
        val width = paint.measureText(text)
        // One step per call. If the text exceeds maxWidth at 20 but fits at 17, the calls go 20,
        // 19, 18, 17 and return 17.
        return if (width > maxWidth && textSize > 1) {
            getSingleLineTextSize(text, textSize - 1, maxWidth)
        } else textSize
    }

    inline fun <reified T> getLocalData(tag: String): T? {
        // A missing key returns null without parsing.
        val json = MMKV.mmkvWithID("data_cache").getString(tag, null) ?: return null
        // Because T is reified, the TypeToken keeps generic types such as lists for Gson.
        return SocketHelper.gson.fromJson(StringReader(json), object : TypeToken<T>() {}.type)
    }

    fun <T> saveData(tag: String, data: T) {
        val json = SocketHelper.gson.toJson(data)
        MMKV.mmkvWithID("data_cache").putString(tag, json)
    }

    /**
     * Inflated lazily by showTips and kept for reuse; tvCenterTips points into it.
     */
    private var tipsView: View? = null
    private var tvCenterTips: RadiusTextView? = null

    fun showTips(tips: String, icon: Int = R.mipmap.ic_tips) {
        if (isFinishing) {
            return
        }
        if (tipsView == null) {
            tipsView = layoutInflater.inflate(R.layout.view_tips, null, false)
            tvCenterTips = tipsView?.findViewById(com.sd02.kyqpv_1.R.id.tvTips)
        }

        val content: ViewGroup = findViewById(android.R.id.content) ?: return
        // While a tip is attached, later calls are ignored, so their text does not replace the
        // current tip.
        if (content.indexOfChild(tipsView!!) != -1) {
            // 已经显示了
            return
        }

        content.removeView(tipsView)
        content.addView(tipsView, ViewGroup.LayoutParams(-1, -1))

        tvCenterTips?.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
        tvCenterTips?.text = tips
        // Alpha starts at 0 so the label does not flash before the pop-in animation.
        tvCenterTips?.alpha = 0F
        tvCenterTips?.setGone(true)

        // Scale and alpha all run from 0 to 1 together over 150 ms.
        val animatorX = ObjectAnimator.ofFloat(tvCenterTips, "scaleX", 0.0f, 1F)
        val animatorY = ObjectAnimator.ofFloat(tvCenterTips, "scaleY", 0.0f, 1F)
        val animatorA = ObjectAnimator.ofFloat(tvCenterTips, "alpha", 0.0f, 1F)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 150
        animatorSet.play(animatorX).with(animatorY).with(animatorA)
        animatorSet.start()

        // The 150 ms removal delay matches the fade-out duration.
        App.post(2000) {
            val animatorA = ObjectAnimator.ofFloat(tvCenterTips, "alpha", 1F, 0.0f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 150
            animatorSet.play(animatorA)
            animatorSet.start()
            App.post(150) {
                removeTips()
            }
        }
    }

    /**
     * Does nothing if the view was never inflated or is not attached.
     */
    fun removeTips() {
        if (tipsView != null) {
            val content: ViewGroup = findViewById(android.R.id.content) ?: return
            if (content.indexOfChild(tipsView!!) == -1) {
                // 没显示
                return
            }
            content.removeView(tipsView)
        }
    }

    override fun initImmersionBar() {
        immersionBar?.statusBarDarkFont(true)?.statusBarColorInt(Color.BLACK)?.fitsSystemWindows(true)?.init()
    }

}

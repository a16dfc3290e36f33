/*
 * Shows a number as a row of per-character bitmaps, preceded by an optional symbol bitmap. The
 * number animates from the displayed value to a target. setWin supplies the bitmaps and the
 * largest character size, which onMeasure needs for sizing, so it has to come before layout.
 * startAnimate either jumps straight to the target or drives a ValueAnimator whose float counts
 * steps of 10^-decimalPlaces added to the starting value, redrawing on each update. The width
 * comes from the formatted target, while onDraw renders the formatted current value. Characters
 * without a bitmap are skipped.
 */
package com.pg.zjhbs.view

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.sd02.common.extension.getDp
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.pow

class NumberImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Keyed by the characters formatNumber emits, which include digits and the decimal separator.
     */
    private val charBitmaps: HashMap<Char, Bitmap> = HashMap()

    private var symbolBitmap: Bitmap? = null

    // 最大的字符高度 用于视图高度控制 和 字符位置控制
    private var maxCharHeight = 0

    // 最大的字符宽度 用于视图宽度控制
    private var maxCharWidth = 0

    /**
     * Scales only the animator's steps; formatNumber always prints two decimals.
     */
    private var decimalPlaces = 2

    private val animator: ValueAnimator

    private var currentValue = 0.0

    // 剩余空间 用于平分左右两边
    private var remainingSpace = 0

    // 是否显示千分位符
    private var showThousandsSeparator = true
    private var isWin = false
    /**
     * The value shown when the current run began; each animation frame adds to it.
     */
    private var animationValue = 0.0
    /**
     * The target used by onMeasure, so the width matches the final text.
     */
    private var endValue = 0.00

    init {
        animator = ValueAnimator.ofFloat().apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // Going from 1.00 to 3.50 with 2 places, the animator runs 0→250; an update of 125
                // gives 1.00 + 1.25 = 2.25.
                currentValue = animationValue + value / 10.0.pow(decimalPlaces)
                invalidate()
            }
        }
    }

    // 设置中奖状态及字符、符号图片
    fun setWin(
        isWin: Boolean,
        charBitmaps: HashMap<Char, Bitmap>,
        symbolBitmap: Bitmap
    ) {
        this.isWin = isWin
        this.symbolBitmap = symbolBitmap
        // Merges into the existing map, so earlier keys that are absent here stay in place.
        charBitmaps.entries.forEach {
            this.charBitmaps[it.key] = it.value
        }

        // 计算最大的字符宽度和高度
        charBitmaps.values.forEach {
            if (it.height > maxCharHeight) {
                maxCharHeight = it.height
            }
            if (it.width > maxCharWidth) {
                maxCharWidth = it.width
            }
        }
    }

    fun startAnimate(endValue: Int): Unit = startAnimate(endValue.toDouble())

    fun startAnimate(
        endValue: Double,
        decimalPlaces: Int = 2,
        duration: Long = 1500L,
        isAnimation: Boolean = true
    ) {
        this.decimalPlaces = decimalPlaces
        if (!isAnimation) {
            //不播放动画，直接显示最后的值
            currentValue = endValue
            this.endValue = endValue
            //重新获取视图宽度  保持分位
            requestLayout()
            invalidate()
        } else {
            // Relayout happens only when the formatted lengths differ, for example 9.50 to 10.50.
            // endValue always takes the new target.
            if (formatNumber(this.endValue).length != formatNumber(endValue).length) {
                requestLayout()
            }
            this.endValue = endValue
            // Cancelling fires no update, so currentValue still holds the displayed value and an
            // interrupted run resumes from it without a jump.
            animator.cancel()
            animationValue = currentValue
            // The gap expressed in steps; 1.00 to 3.50 with 2 places gives 250.
            val value = (endValue - animationValue) * 10.0.pow(decimalPlaces)
            animator.setFloatValues(0F, value.toFloat())
            animator.duration = duration
            animator.start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val valueText = formatNumber(endValue)
        // 计算宽度
        var measureWidth = 0
        // Reserving one maximum-width slot per character keeps the width fixed while digits
        // change.
        measureWidth += valueText.length * maxCharWidth
        measureWidth += 1.getDp()
        measureWidth += (symbolBitmap?.width ?: 0)

        var remainWidth = 0
        remainWidth += (symbolBitmap?.width ?: 0)
        valueText.forEach {
            remainWidth += (charBitmaps[it]?.width ?: 0)
        }
        // Half the unused slack becomes the left offset that centres the content. For example,
        // "12.50" with maxCharWidth 20, a 1dp of 3px and a 30px symbol gives 133; real widths
        // totalling 90 plus 30 leave 13, so the offset is 6.
        remainingSpace = (measureWidth - remainWidth) / 2
        setMeasuredDimension(
            View.resolveSize(measureWidth, widthMeasureSpec),
            View.resolveSize(maxCharHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // 将数字转换为字符串
        val value = formatNumber(currentValue)
        // 计算x和y的起始坐标
        var x = if (remainingSpace > 0) remainingSpace.toFloat() else 0f
        // Characters share this bottom line, so shorter bitmaps stay bottom-aligned.
        val y = height - paddingBottom

        // 绘制符号 垂直居中
        symbolBitmap?.let {
            // Centred within maxCharHeight from the top, ignoring padding.
            canvas.drawBitmap(it, x, ((maxCharHeight - it.height) / 2).toFloat(), null)
            x += it.width + 1.getDp()
        }

        value.forEach {
            val charBitmap = charBitmaps[it]
            if (charBitmap != null) {
                canvas.drawBitmap(charBitmap, x, (y - charBitmap.height).toFloat(), null)
                x += charBitmap.width
            }
        }
    }

    /**
     * 保留两位小数
     */
    private fun formatNumber(value: Double): String {
        // Prints at least one integer digit and exactly two decimals; with HALF_UP, 0.125 becomes
        // "0.13" and 1.5 becomes "1.50".
        val format = DecimalFormat("#0.00")
        format.roundingMode = RoundingMode.HALF_UP
        format.isGroupingUsed = showThousandsSeparator
        return format.format(value)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops updates and redraws once the view has left the window.
        animator.cancel()
    }

    /**
     * Linear interpolation on the values' doubles; fraction 0.5 between 2 and 4 gives 3.0, and a
     * null or non-Number value throws.
     */
    class DoubleEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Double {
            val startDouble = (startValue as Number?)!!.toDouble()
            val endDouble = (endValue as Number?)!!.toDouble()
            return startDouble + fraction * (endDouble - startDouble)
        }
    }
}

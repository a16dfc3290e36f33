/*
 * Shared helpers for money display, view geometry, image tinting, click handling and drawable
 * animations, plus a search that splits an amount into a fixed number of picks from a list of
 * values. findCombination is the entry point of that search: it rejects bad input, short-cuts the
 * one-pick case and otherwise runs dfs. dfs shares one mutable map across its recursion and copies
 * it out on success. Each view helper has a View-receiver form that delegates to a plain function
 * taking the view as a parameter.
 */
package com.pg.zjhbs

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.pg.zjhbs.util.MediaPlayerHelper
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Gives two decimals, half-up rounding and digit grouping, so 1234.5 becomes "1,234.50" and 0.0
 * becomes "0.00". The pattern uses the default locale's symbols, and a new formatter is built on
 * each call.
 */
fun formatNumber(value: Double): String {
    val formatter = DecimalFormat("#,##0.00")
    formatter.roundingMode = RoundingMode.HALF_UP
    formatter.isGroupingUsed = true
    return formatter.format(value)
}

/**
 * The JvmName is needed because this extension and the plain function below would both compile to
 * a static method taking (View, float) in the same class.
 */
@JvmName("calculateRotatedCornersOf")
fun View.calculateRotatedCorners(rotationDegrees: Float): List<Pair<Float, Float>> = calculateRotatedCorners(this, rotationDegrees)

/**
 * Each corner is taken relative to the view's own top-left and rotated about the view's centre. It
 * is then shifted by the layout left/top into parent coordinates. For example, width 100, height
 * 50, left 10, top 20 and 90° map the top-left corner (0,0) to (75,-25), giving (85,-5). The
 * view's own translation and rotation properties are not read, and before layout all four corners
 * equal (left, top).
 */
fun calculateRotatedCorners(view: View, rotationDegrees: Float): List<Pair<Float, Float>> {
    // 1. 获取View的原始属性
    val width = view.width.toFloat()
    val height = view.height.toFloat()
    val left = view.left.toFloat()
    val top = view.top.toFloat()

    // 2. 定义原始矩形的四个角坐标 (左上, 右上, 右下, 左下)
    val corners = floatArrayOf(
        0f, 0f,          // 左上角
        width, 0f,       // 右上角
        width, height,   // 右下角
        0f, height       // 左下角
    )

    // 3. 创建旋转矩阵
    val matrix = Matrix()
    matrix.setRotate(
        rotationDegrees,
        width / 2f,   // 旋转中心 X（中心点）
        height / 2f   // 旋转中心 Y（中心点）
    )

    // 4. 对四个角应用旋转矩阵
    matrix.mapPoints(corners)

    // 5. 转换到父布局坐标系
    return listOf(
        Pair(left + corners[0], top + corners[1]), // 左上角
        Pair(left + corners[2], top + corners[3]), // 右上角
        Pair(left + corners[4], top + corners[5]), // 右下角
        Pair(left + corners[6], top + corners[7])  // 左下角
    )
}

@JvmName("changeLightOf")
fun ImageView.changeLight(brightness: Int): Unit = changeLight(this, brightness)

/**
 * 提亮 图片的亮度值
 * @param imageView
 * @param brightness 亮度值
 */
fun changeLight(imageView: ImageView, brightness: Int) {
    // 在 RGB 三个通道上加上亮度偏移
    val backupColorMatrix = ColorMatrix().apply {
        set(
            floatArrayOf(
                1f, 0f, 0f, 0f, brightness.toFloat(),
                0f, 1f, 0f, 0f, brightness.toFloat(),
                0f, 0f, 1f, 0f, brightness.toFloat(),
                0f, 0f, 0f, 1f, 0f
            )
        )
    }
    // The matrix adds the same offset to R, G and B and leaves alpha alone. ColorMatrix clamps
    // results to 0..255, so brightness 40 turns 230 into 255, and negative values darken.
    val backupColorFilter = ColorMatrixColorFilter(backupColorMatrix)
    // This replaces any filter already set; removeFilter clears it again.
    imageView.colorFilter = backupColorFilter
}

/**
 * 去除图片的颜色滤镜
 * @param imageView
 */
fun removeFilter(imageView: ImageView) {
    imageView.clearColorFilter()
}

/**
 * Looks for picks from candidates that sum exactly to remaining using exactly remainingTimes
 * picks. Each index is taken in one block of 1..maxCount picks, and only later indices are tried
 * after it. The first success copies combination into result and stops the search. combination is
 * shared across calls and restored after each failed branch.
 */
private fun dfs(
    candidates: Array<Int>,
    remaining: Int,
    remainingTimes: Int,
    start: Int,
    combination: HashMap<Int, Int>,
    result: HashMap<Int, Int>
): Boolean {
    // 剪枝：如果没有次数了，但还有剩余金额，则剪枝
    if (remainingTimes == 0 && remaining != 0) {
        return false
    }
    if (remaining < 0){
        return false
    }
    // Success needs the amount and the pick count to reach zero together.
    if (remainingTimes == 0 && remaining == 0) {
        result.putAll(combination)
        return true
    }
    // Reaching the amount with picks still left counts as failure.
    if (remaining == 0 && remainingTimes > 0){
        return false
    }
    for (i in start until candidates.size) {
        val candidate = candidates[i]

        // 剪枝：当前数字大于剩余金额，跳过
        if (candidate > remaining) {
            continue
        }

        // 计算当前数字最多能下注多少次
        val maxCount = minOf(remaining / candidate, remainingTimes)

        // 至少下注1次
        if (maxCount >= 1) {
            for (count in 1..maxCount) {
                // 更新剩余金额和剩余次数
                val newRemaining = remaining - count * candidate
                val newTimes = remainingTimes - count

                // 更新组合
                val previousCount = combination.getOrDefault(candidate, 0)
                combination[candidate] = previousCount + count

                // 递归查找，下一层从 i+1 开始
                if (dfs(candidates, newRemaining, newTimes, i + 1, combination, result)) {
                    return true
                }
                // 回溯：恢复之前的数量
                if (previousCount > 0) {
                    combination[candidate] = previousCount
                } else {
                    combination.remove(candidate)
                }
            }
        }
    }
    return false
}

/**
 * Returns value-to-pick-count, or an empty map when the input is non-positive or no split exists.
 * For example, [100, 200, 500] with count 700 and times 2 first fails on every branch starting
 * with 100, then returns {200=1, 500=1}.
 */
fun findCombination(list: Array<Int>, count: Int, times: Int): HashMap<Int, Int> {
    // 参数非正时直接返回空
    if (count <= 0 || times <= 0) {
        return hashMapOf()
    }
    // 全下
    if (times == 1) {
        // With one pick, the whole amount must itself be in the list.
        return if (list.contains(count)) {
            hashMapOf(count to 1)
        } else {
            hashMapOf()
        }
    }
    // 需要计算
    val result = HashMap<Int, Int>()
    if (dfs(list, count, times, 0, HashMap(), result)) {
        return result
    }
    return hashMapOf()
}

/**
 * 带声音的点击事件（防快速点击）
 */
fun View.clickWithSound(l: (View) -> Unit) {
    // The sound plays before the listener runs. The view is disabled for 300 ms so repeated taps
    // are ignored, and the delayed task re-enables it even if the listener changed isEnabled.
    setOnClickListener {
        MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_slider.mp3")
        // 防快速点击
        this.isEnabled = false
        this.postDelayed({
            this.isEnabled = true
        }, 300)
        l.invoke(it)
    }
}

@JvmName("pauseAnimationsOf")
fun AppCompatImageView?.pauseAnimations(): Unit = pauseAnimations(this)

/**
 * 暂停控件上的动画
 */
fun pauseAnimations(view: AppCompatImageView?) {
    // A null view, or a drawable that is not Animatable, makes this a no-op; resumeAnimations
    // below follows the same rule.
    val drawable = view?.drawable
    if (drawable is Animatable) {
        drawable.stop() // 暂停动画
    }
}

@JvmName("resumeAnimationsOf")
fun AppCompatImageView?.resumeAnimations(): Unit = resumeAnimations(this)

/**
 * 恢复控件上的动画
 */
fun resumeAnimations(view: AppCompatImageView?) {
    val drawable = view?.drawable
    if (drawable is Animatable) {
        drawable.start() // 继续动画
    }
}

/*
 * Draws a half-transparent rectangle in baseColor with a solid stroke border in the same colour,
 * then clears a pie wedge out of it. The wedge starts at twelve o'clock and sweeps clockwise by
 * angle degrees. All drawing happens inside an offscreen layer, so the CLEAR-mode wedge erases
 * only this view's own pixels. Setting angle or baseColor triggers a redraw, and the colours are
 * derived again from baseColor on every frame.
 */
package com.pg.zjhbs.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.sd02.common.extension.getDp
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CountdownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Degrees measured clockwise from the top, because createSectorPath starts its arc at -90; for
     * example, 90 clears the top-right quarter around the centre.
     */
    var angle = 0f  // 扇形挖空区域的扫过角度
        set(value) {
            field = value
            invalidate()
        }

    var baseColor: Int = 0xFF0000FF.toInt()  // 基础颜色
        set(value) {
            field = value
            invalidate()
        }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL  // 填充背景矩形
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE  // 描边矩形
        strokeWidth = 2.5.getDp()
    }

    private val transparentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
        // CLEAR zeroes the pixels it covers, so it relies on the layer opened in onDraw to erase
        // only this view's content and not what lies beneath it.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) // 挖透图层
    }

    /**
     * Reused across frames, so createSectorPath must reset it before building a new wedge.
     */
    private val path = Path()  // 复用路径对象

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 启用分层绘制（离屏缓冲区）
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        val centerX = width / 2f
        val centerY = height / 2f

        // 更新矩形边界
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        // 生成半透明背景色和边框色
        val bgColor = Color.argb(128, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
        val borderColor = baseColor  // 直接使用 baseColor

        // Alpha 128 gives the fill roughly half opacity while keeping baseColor's RGB values.
        backgroundPaint.color = bgColor
        borderPaint.color = borderColor

        // 绘制背景矩形填充（半透明）
        canvas.drawRect(rect, backgroundPaint)

        // 绘制矩形描边
        canvas.drawRect(rect, borderPaint)

        // 生成并绘制扇形路径（完全透明挖透）
        val intersection = calculateIntersectionWithBorder(angle, centerX, centerY)
        createSectorPath(centerX, centerY, intersection)
        canvas.drawPath(path, transparentPaint)

        // 恢复图层
        canvas.restoreToCount(saveCount)
    }

    /**
     * Casts a line through the centre along (sin a, -cos a), where 0° points up and angles grow
     * clockwise, and keeps its hits on the four edges that fall within the bounds. It returns the
     * hit nearest the centre, or the centre itself if there is none. Hits on both sides of the
     * centre count, and ties keep the first one in left, right, top, bottom order. For example,
     * angle 0 in a 200x100 view gives (100,0) and (100,100), both 50 away, and (100,0) is
     * returned.
     */
    private fun calculateIntersectionWithBorder(startAngle: Float, cx: Float, cy: Float): PointF {
        val angleRadians = Math.toRadians(startAngle.toDouble())
        val x = sin(angleRadians).toFloat()
        val y = -cos(angleRadians).toFloat()
        val intersections = mutableListOf<PointF>()

        // 检查左边框 (x = 0)
        if (x != 0f) {
            // The line parameter is t = -cx / x, so the point sits at y = cy + t * y.
            val yLeft = cy + (-cx / x) * y
            if (yLeft >= 0 && yLeft <= height) {
                intersections.add(PointF(0f, yLeft))
            }
        }

        // 检查右边框 (x = width)
        if (x != 0f) {
            val yRight = cy + ((width - cx) / x) * y
            if (yRight >= 0 && yRight <= height) {
                intersections.add(PointF(width.toFloat(), yRight))
            }
        }

        // 检查上边框 (y = 0)
        if (y != 0f) {
            val xTop = cx + (-cy / y) * x
            if (xTop >= 0 && xTop <= width) {
                intersections.add(PointF(xTop, 0f))
            }
        }

        // 检查下边框 (y = height)
        if (y != 0f) {
            val xBottom = cx + ((height - cy) / y) * x
            if (xBottom >= 0 && xBottom <= width) {
                intersections.add(PointF(xBottom, height.toFloat()))
            }
        }

        // 找到最接近中心点的交点
        return intersections.minByOrNull {
            sqrt((it.x - cx).toDouble().pow(2) + (it.y - cy).toDouble().pow(2))
        } ?: PointF(cx, cy)
    }

    /**
     * Builds the wedge as centre, then the top edge, then an arc starting at -90° and sweeping by
     * angle degrees, and closes it back to the centre.
     */
    private fun createSectorPath(cx: Float, cy: Float, intersection: PointF) {
        path.reset()
        path.moveTo(cx, cy)  // 中心点
        path.lineTo(cx, 0f)  // 顶部边框上的初始点

        val sweep = this.angle

        // 计算外接圆矩形（确保完全覆盖）
        val radius = sqrt((width / 2.0).pow(2) + (height / 2.0).pow(2)).toFloat()
        val circleRect = RectF(
            cx - radius,
            cy - radius,
            cx + radius,
            cy + radius
        )

        // 弧形绘制
        path.arcTo(circleRect, -90f, sweep)
        path.close()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the spec sizes whatever the mode, so wrap_content receives the full size the
        // parent offers.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}

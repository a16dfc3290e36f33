/*
 * Crops a source bitmap into a six-sided shape for Glide. transform takes a square bitmap of side
 * width from the pool, or allocates one, and builds a closed path through six points on a circle
 * of radius width/2. It then fills that path with a paint whose shader is the source image. The
 * canvas, path and paint are fields reused on every call, so one instance draws one bitmap at a
 * time.
 */
package com.sd02.common.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class PentagonaltTransform : BitmapTransformation {
    lateinit var mCanvas: Canvas
    val width: Float
    val path = Path()

    val mPaint: Paint by lazy {
        val paint = Paint();
        paint.isAntiAlias = true;
        paint.color = Color.RED;
        paint.strokeWidth = 10f;//LineWidth  
        paint.strokeCap = Paint.Cap.ROUND;//圆角  
        paint.pathEffect = CornerPathEffect(10f)//设置绘制的多边形为圆角
        paint
    }

    constructor(width: Float) : super() {
        this.width = width;
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }


    override fun transform(
        pool: BitmapPool,
        source: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The output size comes only from width; outWidth and outHeight are not used.
        var rb = pool.get(width.toInt(), width.toInt(), Bitmap.Config.ARGB_8888)
        if (rb == null) {
            rb = Bitmap.createBitmap(width.toInt(), width.toInt(), Bitmap.Config.ARGB_8888)

        }
            mCanvas = Canvas(rb!!)
            val center = width / 2
            // E.g. width 200 gives center 100, x ≈ 86.6 and y 50, so the vertices are (100,0),
            // (186.6,50), (186.6,150), (100,200), (13.4,150) and (13.4,50).
            val x = center * Math.sin(Math.PI / 3).toFloat()
            val y = center * Math.cos(Math.PI / 3).toFloat()

            path!!.reset()
            path!!.moveTo(center, 0f)//中间位置画上六边形
            path!!.lineTo(center + x, y)
            path!!.lineTo(center + x, center + y)
            path!!.lineTo(center, 2 * center)
            path!!.lineTo(center - x, center + y)
            path!!.lineTo(center - x, y)
            path!!.close()

            // The shader has no matrix, so the source is painted at its own pixel size from the
            // top-left. CLAMP repeats the source's edge pixels wherever the shape reaches past it.
            mPaint.shader =
                BitmapShader(source!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)//关键代码，把图片设置为BitmapShader
            mPaint.isAntiAlias = true//设置抗锯齿
            mCanvas.drawPath(path!!, mPaint)//用画笔在画布上绘制路径


        return rb!!
    }

}

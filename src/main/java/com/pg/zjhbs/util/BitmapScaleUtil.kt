/*
 * Decodes drawable resources at a reduced size. Both functions first do a bounds-only pass to read
 * the image dimensions. One function then downsamples during decoding with a power-of-two sample
 * size. The other decodes at full size and then scales the bitmap exactly to a target height,
 * keeping the aspect ratio.
 */
package com.pg.zjhbs.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

//Bitmap缩放工具类
object BitmapScaleUtil {
    /**
     * The result's width is never below targetWidth when the source is wider, because the sample
     * size stops doubling before that would happen.
     */
    fun decodeScaledBitmapFromResource(resources: Resources, resId: Int, targetWidth: Int): Bitmap {
        //创建一个默认的选项，用来解码位图然后导入到Bitmap中，我们把内存占用控制到最小
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true;//设置inJustDecodeBounds属性为true允许我们在不为bitmap分配内存的情况下查询位图的尺寸大小
        }
        BitmapFactory.decodeResource(resources, resId, options);
        //计算缩放系数
        options.inSampleSize = calculateInSampleSize(options, targetWidth);
        //设置属性inJustDecodeBounds为false允许我们将位图导入且并不是仅计算尺寸大小
        options.inJustDecodeBounds = false;

        var bitmap = BitmapFactory.decodeResource(resources, resId, options);
        return bitmap;
    }

    //计算所需采样大小
    private fun calculateInSampleSize(options: BitmapFactory.Options, targetWidth: Int): Int {
        //图片的原始宽高
        val width = options.outWidth;
        var inSampleSize = 1;
        // Images no wider than the target keep a sample size of 1; they are never upscaled.
        if (width > targetWidth) {
            val halfWidth = width / 2;
            // For width 1000 and target 200, halfWidth is 500: 500≥200 gives 2, 250≥200 gives 4,
            // and 125<200 stops, so the decoded width is 250. For width 300, 150<200 leaves the
            // size at 1.
            while (halfWidth / inSampleSize >= targetWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //按目标高度等比例缩放宽度
    fun decodeProportionalBitmapFromResource(resources: Resources, resId: Int, targetHeight: Int): Bitmap {
          //创建一个默认的选项，用来解码位图然后导入到Bitmap中，我们把内存占用控制到最小
        var options = BitmapFactory.Options()
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        //图片的原始宽高
        val width = options.outWidth;
        val height = options.outHeight;
        //算出缩放的比例
        val heightScale = targetHeight / height.toFloat();
        val reqWidth = (heightScale * width).toInt();

        // This decode has no options, so the full-resolution bitmap is loaded before it is scaled.
        val bitmap = BitmapFactory.decodeResource(resources, resId);
        return Bitmap.createScaledBitmap(bitmap, reqWidth, targetHeight, true);
    }
}

/*
 * Builds Glide image requests from optional settings. Each RequestBuilder extension returns either
 * a changed builder or the same one, so loadPmUrl can chain placeholder, error image and scaling
 * or rounding before loading into the view. loadBitmap instead loads the string as a Bitmap into a
 * custom target and passes it to a callback, or passes a bitmap built from the default resource
 * when the load fails.
 */
package com.sd02.common.extension

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.sd02.common.glide.GlideApp

fun ImageView.loadPmUrl(
    url: String?, roundingRadius: Int? = 0,
    loadingImage: Int? = 0,
    errorImage: Int? = 0,
    centerCrop: Boolean? = true
) {
    // The defaults of 0 are not null, so they are still passed to placeholder and error. Only an
    // explicit null skips those steps.
    GlideApp.with(context).load(url)
        .applyLoadingImage(loadingImage)
        .applyErrorImage(errorImage)
        .applyTransform(centerCrop, roundingRadius)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                //加载失败
                Log.d("", "")
                // Returning false from either callback lets Glide carry on with its normal
                // handling, so the view still receives the image or the error drawable.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                //加载成功
                Log.d("", "")
                return false
            }
        })
        .into(this)
}

fun <T> RequestBuilder<T>.applyTransform(
    centerCrop: Boolean?,
    roundingRadius: Int?
): RequestBuilder<T> {
    // For a radius of 12 the transforms run in order: CenterCrop or FitCenter first, then
    // RoundedCorners(12). This rounds the corners of the scaled bitmap. A null, zero or negative
    // radius applies only the scaling.
    return when {
        roundingRadius != null && roundingRadius > 0 -> {
            transform(getScaleTransform(centerCrop), RoundedCorners(roundingRadius))
        }
        else -> transform(getScaleTransform(centerCrop))
    }
}

private fun getScaleTransform(centerCrop: Boolean?): BitmapTransformation {
    // Both null and false select FitCenter. Only true crops.
    return if (centerCrop == true) CenterCrop() else FitCenter()
}

fun <T> RequestBuilder<T>.applyLoadingImage(loadingImage: Int?): RequestBuilder<T> {
    // Only null leaves the builder unchanged. Any other value, including 0, becomes the
    // placeholder.
    return loadingImage?.let { placeholder(it) } ?: this
}

fun <T> RequestBuilder<T>.applyErrorImage(errorImage: Int?): RequestBuilder<T> {
    return errorImage?.let { error(it) } ?: this
}


/**
 * 加载为bitmap
 */

fun String.loadBitmap(ac: FragmentActivity?, default: Int, callback: (bm: Bitmap) -> Unit) {
    // With a null activity nothing loads and the callback never runs.
    ac ?: return
    Glide.with(ac).asBitmap().load(this)
        .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                callback.invoke(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // On failure the callback runs only when getBitmap(default) gives a non-null
                // bitmap. Otherwise the caller hears nothing.
                getBitmap(default)?.let(callback)
            }

        })
}

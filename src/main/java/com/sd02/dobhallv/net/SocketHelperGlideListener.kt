/*
 * Glide listener for a downloaded splash image file: once the file is ready, it saves the URL
 * under loading_url in MMKV and posts a SplashUrlEvent.
 */
package com.sd02.dobhallv.net

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sd02.common.event.EventBusHelper
import com.sd02.dobhallv.models.SplashUrlEvent
import com.tencent.mmkv.MMKV
import java.io.File

class SplashImageRequestListener(private val loadingUrl: String) : RequestListener<File> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<File>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide continue its normal failure handling.
        return false
    }

    override fun onResourceReady(
        resource: File?,
        model: Any?,
        target: Target<File>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // With a null file, neither the stored URL nor any event changes.
        if (resource != null) {
            MMKV.defaultMMKV().putString("loading_url", loadingUrl)
            EventBusHelper.post(SplashUrlEvent(loadingUrl))
        }
        return false
    }

}

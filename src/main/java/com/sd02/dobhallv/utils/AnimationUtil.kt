/*
 * Shows an APNG animation from the assets folder in an ImageView: a stream loader over the asset
 * feeds an APNGDrawable, which gets its loop limit before being set as the view's drawable.
 */
package com.sd02.dobhallv.utils

import android.widget.ImageView
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import com.sd02.common.app.App

class AnimationUtil {

    companion object {

        /**
         * apng动画
         * @param[view] 目标控件
         * @param[filename] 本地动画文件名称，放置于assets目录
         * @param[loopLimit] 循环次数限制
         */
        fun apngAnimationWithAssetsFile(view: ImageView, filename: String, loopLimit: Int = 0) {
            // App.instance is the context used to open the asset.
            val assetStreamLoader = AssetStreamLoader(App.instance, filename)
            val apngDrawable = APNGDrawable(assetStreamLoader)
            apngDrawable.setLoopLimit(loopLimit)
            view.setImageDrawable(apngDrawable)
        }

    }
}

/*
 * Loads remote images into ImageViews with Glide and, when a load fails, retries on the next image
 * domain in SocketHelper.gameLogoUrls. loadImg may first move the URL onto the list's first
 * domain, then walks the list on each failure and ends with a fallback URL. loadOriginalImg keeps
 * the URL's own domain and only walks the list. Retries are queued on the main thread and re-enter
 * the same method, so each retry is a new Glide request on the same view.
 */
package com.sd02.dobhallv.utils

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sd02.common.extension.applyTransform
import com.sd02.common.extension.safeGet
import com.sd02.common.glide.GlideApp
import com.sd02.dobhallv.R
import com.sd02.dobhallv.net.SocketHelper
import java.net.URL

object GlideUtil {
    /**
     * glide加载图片，自动切换线路
     * @param[imageView] 目标控件
     * @param[url] 图片地址
     * @param[width] 宽度
     * @param[height] 高度
     * @param[radius] 圆角半径
     * @param[placeholderId] 占位图
     * @param[changeDomain] 是否替换为接口下发的图片域名(默认true)
     * @param[defaultUrl] 最后的备份线路(默认原始线路)
     */
    fun loadImg(
        imageView: ImageView,
        url: String?,
        width: Int = Target.SIZE_ORIGINAL,
        height: Int = Target.SIZE_ORIGINAL,
        radius: Int = 0,
        placeholderId: Int = 0,
        changeDomain: Boolean = true,
        defaultUrl: String? = url,
    ) {
        // A null or blank URL leaves the view untouched, and no placeholder is set.
        if (url.isNullOrBlank()) return
        //开始判断域名
        var imgUrl: String = url
        if (changeDomain) {
            if (SocketHelper.gameLogoUrls != null) {
                // URL.path drops host, port and query, so only the path moves to the new domain.
                val url = URL(imgUrl)
                val path = url.path
                val domain = url.protocol + "://" + url.host
                //接口的域名
                val gameLogoUrl = SocketHelper.gameLogoUrls?.safeGet(0)
                if (gameLogoUrl != null) {
                    //与图片本身的域名不同则替换
                    if (gameLogoUrl != domain) {
                        imgUrl = "$gameLogoUrl$path"
                    }
                }
            }
        }

        GlideApp.with(imageView)
            .load(imgUrl)
            .override(width, height)
            .applyTransform(false, radius)
            .placeholder(placeholderId)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Glide may report the failure off the main thread, while into() must be
                    // called on it, so the retry is posted to the main looper.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        val url = URL(imgUrl)
                        val domain = url.protocol + "://" + url.host
                        SocketHelper.gameLogoUrls?.let {
                            // The failed URL's domain is looked up in the list by exact string
                            // match.
                            val domainIndex = it.indexOf(domain)
                            //接口里没有这个域名
                            if (domainIndex == -1) {
                                // A domain outside the list goes straight to defaultUrl, with
                                // domain switching off and no further fallback, so a failure there
                                // ends the chain; a null defaultUrl ends it at once.
                                defaultUrl?.let {
                                    loadImg(
                                        imageView,
                                        defaultUrl,
                                        width,
                                        height,
                                        radius,
                                        placeholderId,
                                        false,
                                        null
                                    )
                                }
                                return@post
                            }
                            //接口的下一个
                            val nextIndex = domainIndex + 1
                            // Past the last entry nextDomain equals domain, which marks the end of
                            // the list.
                            val nextDomain =
                                if (nextIndex < it.size) it[nextIndex] else domain
                            //下一个依旧是自己
                            if (domain == nextDomain) {
                                defaultUrl?.let {
                                    loadImg(
                                        imageView,
                                        defaultUrl,
                                        width,
                                        height,
                                        radius,
                                        placeholderId,
                                        false,
                                        null
                                    )
                                }
                                return@post
                            }
                            val path = url.path
                            val nextUrl = nextDomain + path
                            // Example: list [A, B, C] and url X/p. The first load uses A/p, and
                            // failures then try B/p, C/p and finally X/p. If that fails too, X is
                            // not in the list and defaultUrl is null, so it stops.
                            loadImg(
                                imageView,
                                nextUrl,
                                width,
                                height,
                                radius,
                                placeholderId,
                                false,
                                defaultUrl
                            )
                        }
                    }
                    // Returning true tells Glide the failure is handled, so the target's own
                    // failure handling is skipped.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide set the drawable on the view as usual.
                    return false
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * 本地域名切换
     * glide加载图片，自动切换线路
     * @param[iv] 目标控件
     * @param[url] 图片地址
     * @param[width] 宽度
     * @param[height] 高度
     * @param[radius] 圆角半径
     * @param[placeholder] 占位图
     */
    fun loadOriginalImg(
        iv: ImageView,
        url: String?,
        width: Int = Target.SIZE_ORIGINAL,
        height: Int = Target.SIZE_ORIGINAL,
        radius: Int = 0,
        placeholder: Int = R.mipmap.user_bg_empty
    ) {
        // Unlike loadImg, a missing URL shows user_bg_empty instead of leaving the view as it was.
        if (url.isNullOrBlank()) {
            iv.setImageResource(R.mipmap.user_bg_empty)
            return
        }
        GlideApp.with(iv)
            .load(url)
            .override(width, height)
            .applyTransform(radius > 0, radius)
            .placeholder(placeholder)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        val hostEnd = url.indexOf('/', url.indexOf("://") + 3)
                            .let { if (it == -1) url.length else it }
                        val domain = url.substring(0, hostEnd)
                        SocketHelper.gameLogoUrls?.let {
                            // A domain not in the list gives index -1, so the retry moves to the
                            // list's first entry.
                            val domainIndex = it.indexOf(domain)
                            val nextIndex = domainIndex + 1
                            val nextDomain =
                                if (nextIndex < it.size) it[nextIndex] else domain
                            // Stops on the last entry or an empty list; there is no fallback URL
                            // here.
                            if (domain == nextDomain) {
                                return@post
                            }
                            val path = url.substring(hostEnd)
                            val nextUrl = nextDomain + path
                            loadOriginalImg(
                                iv,
                                nextUrl,
                                width,
                                height,
                                radius,
                                placeholder,
                            )
                        }
                    }
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv)
    }
}

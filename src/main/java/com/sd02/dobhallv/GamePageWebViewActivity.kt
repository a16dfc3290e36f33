/*
 * Hosts one full-screen web game: it hides the system bars, applies the orientation and title
 * passed in, then builds a WebView in code, configures it, loads url and places it in
 * flGameWebView. The loading indicator shown in initView is hidden once progress reaches 100,
 * checked by both the page client and the chrome client. Toolbar buttons reload, leave, or swap
 * between a full bar and a small floating icon, with separate view sets for landscape and
 * portrait. Lifecycle callbacks pause, resume and save the WebView, and onDestroy tears it down
 * and posts FinishGameEvent.
 */
package com.sd02.dobhallv

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi

import com.gyf.immersionbar.BarHide
import com.hjq.permissions.XXPermissions
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.sd02.common.app.App
import com.sd02.common.base.SimpleActivity
import com.sd02.common.data.ArgName
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.models.FinishGameEvent
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.io.File

class GamePageWebViewActivity : SimpleActivity() {

    /**
     * Stays null until setWebView runs from initData, so every use goes through a safe call.
     */
    private var wv: WebView? = null

    @ArgName
    private lateinit var url: String

    @ArgName
    private var screen: Int = 0

    /**
     * Read only by setTopBar; while false, switching orientation also hides the other
     * orientation's bar.
     */
    private var isHideGuideBar: Boolean = false

    /**
     * When true, initData asks for storage permission and shouldInterceptRequest copies media
     * files to disk as the page loads them.
     */
    private var downloadImgFile = false

    @ArgName
    private var gameName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Placed before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        forbidAddSwipeToCloseLayout()
        super.onCreate(savedInstanceState)
    }

    private fun destroyWeb() {
        // Teardown runs only on the main thread and only while a WebView exists; otherwise nothing
        // is done and FinishGameEvent is not posted.
        if (wv != null && Looper.myLooper() == Looper.getMainLooper()) {
            wv?.apply {
                // Loading a blank page before stopLoading and destroy stops the game's scripts and
                // media from running on while the view is torn down.
                loadUrl("about:blank")
                stopLoading()
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null)
                }
                // The view is detached from its parent before destroy, because destroying a
                // WebView that is still attached to a layout is not allowed.
                removeAllViews()
                (parent as? ViewGroup)?.removeView(this)
                webChromeClient = null
                webViewClient = null
                tag = null
                clearHistory()
                destroy()
                // Posted last, after the WebView is destroyed, so listeners learn that the game
                // page has ended.
                EventBusHelper.post(FinishGameEvent())
            }
        }
    }

    override fun initImmersionBar() {
        mImmersionbar
            ?.hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun getLayoutId() = R.layout.home_activity_game_web

    override fun initView() {
        // Applies the orientation argument before the page loads; onConfigurationChanged later
        // overwrites screen with Configuration.orientation values.
        requestedOrientation = screen

        findViewById<TextView>(R.id.tvGameNameH).text = gameName
        findViewById<TextView>(R.id.tvGameName).text = gameName

        showActionLoading()
    }

    override fun initData() {
        // The permission callback is empty and setWebView runs right away, so the page loads
        // without waiting for the user's answer.
        if (downloadImgFile) {
            FileDownloader.setup(this)
            XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request { permissions, allGranted ->

                }
        }
        setWebView(url)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivClose2).setOnClickListener { wv?.reload() }
        findViewById<ImageView>(R.id.ivClose2H).setOnClickListener { wv?.reload() }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { back2Pre() }
        findViewById<ImageView>(R.id.ivBackH).setOnClickListener { back2Pre() }
        // ivFull and ivTop undo each other: one calls setGone(true) on ivTop and setGone(false) on
        // rlBar, the other the reverse; the H buttons do the same for the portrait views ivTopH
        // and llH.
        findViewById<ImageView>(R.id.ivFull).setOnClickListener {
            findViewById<ImageView>(R.id.ivTop).setGone(true)
            findViewById<RelativeLayout>(R.id.rlBar).setGone(false)
        }

        findViewById<ImageView>(R.id.ivFullH).setOnClickListener {
            findViewById<ImageView>(R.id.ivTopH).setGone(true)
            findViewById<LinearLayout>(R.id.llH).setGone(false)
        }

        findViewById<ImageView>(R.id.ivTop).setOnClickListener {
            findViewById<ImageView>(R.id.ivTop).setGone(false)
            findViewById<RelativeLayout>(R.id.rlBar).setGone(true)
        }
        findViewById<ImageView>(R.id.ivTopH).setOnClickListener {
            findViewById<ImageView>(R.id.ivTopH).setGone(false)
            findViewById<LinearLayout>(R.id.llH).setGone(true)
        }
    }


    private fun setWebView(url: String) {
        // Built with the application context rather than the activity, then configured before any
        // URL is loaded.
        wv = WebView(App.instance).apply {
            isVerticalScrollBarEnabled = false
        }
        wv?.isHorizontalScrollBarEnabled = false

        wv?.settings?.apply {
            setSupportZoom(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            javaScriptEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            // The marker is appended straight onto the default user agent with no separating
            // space.
            setUserAgent(userAgentString + "Browser_Type/Android_APP")
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
        }


        wv?.webViewClient = object : WebViewClient() {

            private var progress = 0
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onPageFinished(webview: WebView?, url: String?) {
                super.onPageFinished(webview, url)
                // Reads the view's own progress rather than relying on the page being finished, so
                // the loader is hidden only at 100.
                progress = wv?.progress ?: 0
                if (progress >= 100) {
                    hideActionLoading()
                }
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Never replaces a response: every path returns the default result, so the page
                // still fetches each resource and the download is only a side copy.
                if (downloadImgFile && request != null) {
                    var url = request.url
                    if (url != null) {
                        url.let {
                            var sss = url.toString()

                            // Matching is on the end of the full URL, so an address such as
                            // a.png?v=1 is not copied.
                            if (sss.endsWith("mp4")
                                || sss.endsWith("mp3")
                                || sss.endsWith("jpg")
                                || sss.endsWith("png")
                                || sss.endsWith("webp")
                                || sss.endsWith("gif")
                            ) {
                                // The file name is gameName plus the last path segment, for
                                // example gameName "Dice" and .../img/a.png give "Dicea.png"; a
                                // null gameName yields the prefix "null".
                                var temp = sss.substring(sss.lastIndexOf("/") + 1)
                                temp = gameName + temp

                                // Files go to the app-specific Downloads folder.
                                val folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                val file = File(folder, temp)
                                var bool = file.exists()

                                // An existing file is never fetched again, even if the server copy
                                // has changed.
                                if (!bool) {
                                    // Each download is retried up to 3 times; only the error
                                    // callback does anything beyond the defaults, hiding the
                                    // loader.
                                    FileDownloader.getImpl().create(sss)
                                        .setAutoRetryTimes(3)
                                        .setPath(file.absolutePath)
                                        .setListener(object : FileDownloadSampleListener() {
                                            override fun started(task: BaseDownloadTask) {
                                                super.started(task)
                                            }

                                            override fun progress(
                                                task: BaseDownloadTask,
                                                soFarBytes: Int,
                                                totalBytes: Int
                                            ) {
                                                super.progress(task, soFarBytes, totalBytes)
                                            }

                                            override fun warn(task: BaseDownloadTask) {
                                                super.warn(task)
                                            }

                                            override fun completed(task: BaseDownloadTask) {
                                                super.completed(task)
                                            }

                                            override fun error(task: BaseDownloadTask, e: Throwable) {
                                                super.error(task, e)
                                                e.printStackTrace()
                                                hideActionLoading()
                                            }
                                        })
                                        .start()
                                    return super.shouldInterceptRequest(view, request)
                                } else {
                                    return super.shouldInterceptRequest(view, request)
                                }
                            }
                            return super.shouldInterceptRequest(view, request)
                        }
                    }
                    return super.shouldInterceptRequest(view, request)
                }
                return super.shouldInterceptRequest(view, request)
            }
        }

        wv?.webChromeClient = object : WebChromeClient() {

            private var progress = 0

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Like the page client, this uses wv.progress rather than newProgress; whichever
                // callback sees 100 first hides the loader, and later calls repeat it.
                progress = wv?.progress ?: 0

                if (progress >= 100) {
                    hideActionLoading()
                }
            }

            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                // A script closing its window leaves the activity through the same path as the
                // back button.
                back2Pre()
            }
        }

        // The URL is loaded before the view is added to the layout; both happen in this one call.
        wv?.loadUrl(url)

        findViewById<FrameLayout>(R.id.flGameWebView).addView(wv)
    }


    override fun onPause() {
        super.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume restarts them.
        wv?.onPause()
        wv?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        wv?.resumeTimers()
        wv?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first, then the WebView is torn down.
        destroyWeb()
    }

    private fun setTopBar(orientation: Int) {
        // Landscape sets rlBar and ivTop, and the other branch sets llH and ivTopH.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<RelativeLayout>(R.id.rlBar).setGone(false)
            findViewById<ImageView>(R.id.ivTop).setGone(false)
            // In landscape the portrait bar llH is hidden only while isHideGuideBar is false.
            if (!isHideGuideBar) {
                findViewById<LinearLayout>(R.id.llH).setGone(true)
            }
        } else {
            if (!isHideGuideBar) {
                findViewById<RelativeLayout>(R.id.rlBar).setGone(true)
            }
            if (!isHideGuideBar) {
                findViewById<RelativeLayout>(R.id.rlBar).setGone(true)
            }
            findViewById<LinearLayout>(R.id.llH).setGone(false)
            findViewById<ImageView>(R.id.ivTopH).setGone(false)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key never steps back through the page history; it always leaves through
        // back2Pre.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back2Pre()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        wv?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // WebView history is written into the same bundle that the activity saves, and
        // onRestoreInstanceState reads it back.
        wv?.saveState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val ss = newConfig.orientation
        // Keeps the new orientation in screen, then rearranges the bars for it.
        screen = ss
        setTopBar(ss)
    }
}

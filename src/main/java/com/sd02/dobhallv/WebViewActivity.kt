/*
 * Shows a web page whose address, title and toolbar visibility come from the @ArgName fields.
 * initView sets up the WebView: a loading indicator that hides after three seconds or once the
 * page reports full progress, file upload handling, certificate error handling and back navigation
 * through page history. initData then loads the URL. For uploads, the chrome client stores the
 * page's callback in one of two fields and starts a chooser; onActivityResult passes the result to
 * afterFileChooseGoing, which answers the callback and clears it. The lifecycle overrides pause,
 * resume and destroy the view along with the activity.
 */
package com.sd02.dobhallv

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import com.sd02.common.app.App
import com.sd02.common.data.ArgName
import com.sd02.common.extension.delayClick
import com.sd02.common.toolbar.ToolbarConfig
import com.sd02.common.toolbar.getToolbarConfig
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.initSetting
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

private const val REQUEST_CODE_OF_FILE_CHOOSE = 1

class WebViewActivity : MyBaseActivity() {

    @ArgName
    var url: String? = null

    @ArgName
    private var title: String? = null

    @ArgName
    private var hideToolbar: Boolean = false

    private var startTime = 0L

    override fun configToolbar(): ToolbarConfig {
        // With hideToolbar set, no toolbar block is built; otherwise style 1 shows the title, a
        // back icon and a right button that opens the same URL in an external app.
        return if (hideToolbar) getToolbarConfig(block = null)
        else ToolbarConfig(1) {
            it.title.text = title
            it.ivLeft.setImageResource(R.mipmap.ic_back)
            it.ivRight.setImageResource(R.mipmap.ic_jump_out)
            delayClick(it.ivRight) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // A null url makes the click do nothing.
                intent.data = Uri.parse(url ?: return@delayClick)
                // If no installed app handles the URL, the exception is swallowed and the click
                // has no effect.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app can open this url.
                }
            }
        }

    }

    override fun getLayoutId() = R.layout.act_custom_service

    override fun initView() {
        setEnableGesture(false)
        initSetting(findViewById(R.id.wv))
        showActionLoading()
        // This hides the indicator after 3000 ms even if progress never reaches 100.
        App.post(3000) {
            hideActionLoading()
        }

        findViewById<WebView>(R.id.wv).webChromeClient = object : WebChromeClient() {
            private var progress = 0
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress is read back from the view, not taken from newProgress.
                progress = findViewById<WebView>(R.id.wv)?.progress ?: 0
                if (progress >= 100) {
                    hideActionLoading()
                }
            }

            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is stored before the chooser starts, so onActivityResult can answer
                // it later.
                mUploadCallbackForHighApi = filePathCallback
                var intent: Intent? = null
                try {
                    intent = fileChooserParams?.createIntent()
                    intent?.addCategory(Intent.CATEGORY_OPENABLE)
                    this@WebViewActivity.startActivityForResult(intent, REQUEST_CODE_OF_FILE_CHOOSE)
                } catch (e1: ActivityNotFoundException) {
                    //没有文件查找器的情况
                    mUploadCallbackForHighApi = null
                    // Returning false tells the WebView no chooser was shown, so the stored
                    // callback is cleared first.
                    return false
                }
                return true
            }

            /**
             * 5.0以下，隐藏调用
             */
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                // Below API 21 the page expects a single Uri, so this path uses the single-value
                // callback and a generic content chooser.
                mUploadCallbackForLowApi = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                this@WebViewActivity.startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    REQUEST_CODE_OF_FILE_CHOOSE
                )
            }
        }

        findViewById<WebView>(R.id.wv).webViewClient = object : WebViewClient() {
            private var progress = 0
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progress = findViewById<WebView>(R.id.wv)?.progress ?: 0
                if (progress >= 100) {
                    hideActionLoading()
                }
            }

            override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error cancels the load instead of proceeding.
                handler?.cancel()
            }
        }

        // Back steps through the page history first and leaves the activity only when there is no
        // history.
        delayClick(findViewById<View>(R.id.ivBack)) {
            if(findViewById<WebView>(R.id.wv).canGoBack()) {
                findViewById<WebView>(R.id.wv).goBack()
                return@delayClick
            }
            back2Pre()
        }
    }

    //web文件选择
    private var mUploadCallbackForLowApi: ValueCallback<Uri>? = null
    /**
     * Each field holds at most one pending request and is set to null once answered, so a later
     * result cannot reach a stale callback.
     */
    private var mUploadCallbackForHighApi: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel is forwarded too, so the page still gets an empty answer instead of none.
        if (requestCode == REQUEST_CODE_OF_FILE_CHOOSE
            && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            afterFileChooseGoing(resultCode, data)
        }
    }

    /**
     * On API 21+, parseResult turns the result code and intent into a Uri array, which is null on
     * cancel. Below 21, the intent's data Uri is passed, or null when there is no intent.
     */
    private fun afterFileChooseGoing(resultCode: Int, data: Intent?) {
        //5.0
        if (Build.VERSION.SDK_INT >= 21) {
            val callback = mUploadCallbackForHighApi ?: return
            callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            mUploadCallbackForHighApi = null
        } else {
            //5.0以下
            if (mUploadCallbackForLowApi == null) {
                return
            }
            var result: Uri? = null
            if (data != null) {
                result = data.data
            }
            mUploadCallbackForLowApi?.onReceiveValue(result)
            mUploadCallbackForLowApi = null
        }
    }

    override fun initData() {
        url?.let {
            // Nothing loads and startTime stays 0 when url is null.
            startTime = System.currentTimeMillis()
            findViewById<WebView>(R.id.wv).loadUrl(it)
            findViewById<WebView>(R.id.wv).requestFocus()
        }
    }

    override fun initListener() {
        super.initListener()

    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.wv).onPause()
        // pauseTimers halts the view's JavaScript timers while in the background; onResume
        // restarts them before resuming the view.
        findViewById<WebView>(R.id.wv).pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.wv).resumeTimers()
        findViewById<WebView>(R.id.wv).onResume()
    }

    override fun onDestroy() {
        // The view is emptied and destroyed before super.onDestroy tears down the activity.
        findViewById<WebView>(R.id.wv).removeAllViews()
        findViewById<WebView>(R.id.wv).destroy()
        super.onDestroy()
    }

}

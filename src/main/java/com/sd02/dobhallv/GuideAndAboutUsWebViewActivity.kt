/*
 * Shows a web page in a WebView: initView sets up the view, a JavaScript bridge and the clients,
 * and initData then loads the url argument. A loading indicator appears at start and is hidden
 * when page progress reaches 100 or after 3000 ms, whichever comes first. File inputs on the page
 * start a chooser activity with request code 1, and the pending WebView callback waits in a field
 * until onActivityResult answers it. The page can call back into the activity through the bridge
 * object named "android". The back key walks the WebView history before it leaves the screen.
 */
package com.sd02.dobhallv

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import androidx.core.os.bundleOf
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.base.initSetting
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.act_custom_service.*

class GuideAndAboutUsWebViewActivity : MyBaseActivity() {

    // Read only in initData; when null, no page is loaded.
    @ArgName
    private var url: String? = null

    override fun initView() {
        setEnableGesture(false)
        //设置Web参数
        wv.initSetting()
        showActionLoading()
        // Hides the indicator after 3000 ms even if the page never reaches 100, so a stalled load
        // cannot leave it showing.
        App.post(3000) { hideActionLoading() }

        // Exposes JsBackI to page scripts as the global object "android"; only its
        // @JavascriptInterface methods can be called from the page.
        wv.addJavascriptInterface(JsBackI(this), "android");
        wv.setWebChromeClient(object : WebChromeClient() {

            private var progress = 0

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                // Stored so afterFileChooseGoing can answer it when the chooser returns.
                mUploadCallbackForHighApi = filePathCallback
                var intent: Intent? = fileChooserParams?.createIntent()//生成Intent
                intent?.addCategory(Intent.CATEGORY_OPENABLE)
                try {//开启文件选择Activity
                    // Request code 1 is the value onActivityResult checks for both chooser paths.
                    startActivityForResult(intent, 1)
                } catch (e: ActivityNotFoundException) {
                    // The chooser never opened, so the callback is dropped, and false tells the
                    // WebView that no chooser is shown.
                    mUploadCallbackForHighApi = null
                    return false
                }
                return true
            }

            // Older entry point for file inputs; it uses a plain GET_CONTENT chooser and ignores
            // acceptType and capture.
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
                mUploadCallbackForLowApi = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Reads the view's own progress rather than newProgress; the indicator hides once
                // that value reaches 100.
                progress = wv?.progress ?: 0
                //跟App关于外观的控制
                if (progress >= 100) {
                    hideActionLoading()
                }
            }
        })

        wv.setWebViewClient(object : WebViewClient() {

            private var progress = 0

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Checked again when the page finishes, in case no progress callback reported 100.
                progress = wv?.progress ?: 0
                //跟App关于外观的控制
                if (progress >= 100) {
                    hideActionLoading()
                }

            }
        })
    }

    private var mUploadCallbackForHighApi: ValueCallback<Array<Uri>>? = null
    private var mUploadCallbackForLowApi: ValueCallback<Uri>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK and canceled results are forwarded; a cancel still answers the page, with no
        // file.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            afterFileChooseGoing(resultCode, data)
        }
    }

    private fun afterFileChooseGoing(resultCode: Int, data: Intent?) {
        // The branch follows the platform level, matching which of the two choosers stored a
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null == mUploadCallbackForHighApi) return
            // parseResult turns the result into the URI array the page expects, or null for a
            // cancel; clearing the field afterwards keeps a later result from answering the same
            // request twice.
            mUploadCallbackForHighApi?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            mUploadCallbackForHighApi = null
        } else {
            if (null == mUploadCallbackForLowApi) return
            // Null when the user cancelled or picked nothing, which the page receives as no file.
            val result: Uri? = data?.data
            mUploadCallbackForLowApi?.onReceiveValue(result)
            mUploadCallbackForLowApi = null
        }
    }

    override fun initData() {
        url?.let {
            wv.loadUrl(it)
            wv.requestFocus()
        }
    }

    override fun initListener() {
        super.initListener()
    }

    // Called from the page through JsBackI; opens WebViewActivity with cmsChargeUrl and a fixed
    // title in the flag's bundle.
    fun toCustomService() {
        val activityFlag = ActivityFlag.CAN_BACK
        activityFlag.bundle = bundleOf(
            "url" to cmsChargeUrl, "title" to "客服"
        )
        go2Next(WebViewActivity::class.java, activityFlag)
    }

    class JsBackI(private val activity: GuideAndAboutUsWebViewActivity) {

        @JavascriptInterface
        fun returnBack(param: String) {
            // Empty or unmatched values do nothing; "3" closes this screen and "4" opens the
            // service page.
            if (TextUtils.isEmpty(param)) {
                return
            }

            if ("3" == param) {
                activity.back2Pre()
            }else if ("4" == param){
                activity.toCustomService()
            }
        }

        @JavascriptInterface
        fun tyAndroidJsNative(param: String?) {
            activity.back2Pre()
        }

    }

    override fun onPause() {
        super.onPause()
        // Pauses the page and its timers while hidden; onResume undoes both in reverse order.
        wv.onPause()
        wv.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        wv.resumeTimers()
        wv.onResume()
    }

    override fun onDestroy() {
        // The WebView is torn down before super.onDestroy runs.
        wv.removeAllViews()
        wv.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//是否按了返回键
            // Example: after moving from page A to page B, the first back returns to A and the
            // second closes the screen; returning true stops the default handling.
            if (wv.canGoBack()) {
                wv.goBack()
            } else {
                back2Pre()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, keyEvent)
        }
    }

    override fun getLayoutId(): Int = R.layout.act_custom_service

}

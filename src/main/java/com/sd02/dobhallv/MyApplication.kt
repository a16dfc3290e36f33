/*
 * Sets up app-wide services at process start: the X5 web kernel, Fresco image loading and crash
 * reporting. It then registers a connectivity-change receiver that stays active for the
 * application's lifetime.
 */
package com.sd02.dobhallv

import android.content.IntentFilter
import android.net.ConnectivityManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.sd02.common.app.App
import com.sd02.dobhallv.receiver.NetWorkStateReceiver
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk

class MyApplication : App() {
    override fun onCreate() {
        super.onCreate()
        initTencentX5();
        Fresco.initialize(this)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // 网络变化时重置大厅socket
        registerReceiver(NetWorkStateReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Allows the kernel to download over mobile data, starts environment setup with callbacks that
     * do nothing, then applies the class-loader settings map.
     */
    fun initTencentX5() {
        val cb = object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
            }

            override fun onViewInitFinished(p0: Boolean) {

            }
        }
        //x5内核初始化接口
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(App.instance, cb)
        val map = mapOf<String, Any>("use_speedy_classloader" to true, "use_dexloader_service" to true)
        QbSdk.initTbsSettings(map);
    }
}

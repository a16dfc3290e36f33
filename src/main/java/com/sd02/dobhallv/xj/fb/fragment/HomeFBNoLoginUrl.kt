package com.sd02.dobhallv.xj.fb.fragment

import com.sd02.dobhallv.net.HttpUtil
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.fb.net.SportFBRetrofitServiceManager
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

private suspend inline fun HomeFBFragment.loadNoLoginUrl(ip: String) {
    val url = MMKV.defaultMMKV().getString("nologin_fb", null) ?: "http://203.0.113.1/visitorMode/getUrl/fbUrl"
    val res = HttpUtil.sendGet(url, "ip=$ip&plat=android", null)
    if (res.isNullOrEmpty()) return
    try {
        val jsonObject = JSONObject(res)
        val resData = jsonObject.optJSONObject("data")
        val isError = jsonObject.optString("isError")
        if (resData != null && isError == "0") {
            loopEnable = false

            // 写入sport token
            val sportToken = resData.optString("token")
            UserCache.setFBSportToken(sportToken)

            // 赋值域名
            val domain = resData.optString("apiDomain") ?: return
            SportFBRetrofitServiceManager.getInstance().setRequestPath(domain)

            // 下一步流程
            mPresenter.getFbStatistical()
        } else {
            withContext(Dispatchers.Main) {
                hideActionLoading()
            }
        }
    } catch (e: Exception) {
        BuglyLog.e("FB_NO_LOGIN_URL", url)
        BuglyLog.e("FB_NO_LOGIN_URL", res)
        CrashReport.postCatchedException(e)
    }
}

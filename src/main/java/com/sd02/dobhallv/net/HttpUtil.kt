package com.sd02.dobhallv.net

import com.sd02.dobhallv.utils.LogUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Plain blocking HTTP calls; run them off the main thread.
 */
object HttpUtil {

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * GET url?query with the given headers. Returns the body text, or null on a failed request or
     * a status other than 2xx.
     */
    fun sendGet(url: String, query: String, headers: Map<String, String>? = null): String? {
        val fullUrl = when {
            query.isEmpty() -> url
            url.contains("?") -> "$url&$query"
            else -> "$url?$query"
        }
        return try {
            val builder = Request.Builder().url(fullUrl).get()
            headers?.forEach { (k, v) -> builder.addHeader(k, v) }
            client.newCall(builder.build()).execute().use { response ->
                if (response.isSuccessful) response.body()?.string() else null
            }
        } catch (e: Exception) {
            LogUtil.addLog("GET请求失败", "$fullUrl\n${e.message}")
            null
        }
    }
}

/*
 * Logs each outgoing request URL and copies every entry of the RetrofitManager header map onto the
 * request before passing it on. Subclasses decide through addHeader how each name and value pair
 * is applied.
 */
package com.sd02.common.retrofit

import com.sd02.common.util.ZLog
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 描述: Retrofit请求头拦截器
 */
abstract class BaseHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url().toString()
        ZLog.d("RetrofitManager", "req_url, $url")
        val requestBuilder = original.newBuilder()
        val heads = RetrofitManager.getInstance().headerMap
        if (heads.isNotEmpty()) {
            heads.forEach {
                // Entries whose key or value is null are skipped.
                it.key?.let { key -> it.value?.let { value -> addHeader(requestBuilder, key, value) } }
            }
        }
        ZLog.d("RetrofitManager", "heads, $heads")
        requestBuilder.method(original.method(), original.body())
        return chain.proceed(requestBuilder.build())
    }

    abstract fun addHeader(requestBuilder: Request.Builder, name: String, value: String)

}

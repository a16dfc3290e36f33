package com.sd02.dobhallv.net

import okhttp3.Response
import okhttp3.ResponseBody

/**
 * OkHttp 3 has body() as a method; this lets `response.body` read it as a property too.
 */
val Response.body: ResponseBody?
    get() = body()

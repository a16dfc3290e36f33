/*
 * OkHttp interceptor that copies each outgoing request, replaces its Authorization header with
 * UserCache.getAuth() and passes the copy down the chain.
 */
package com.sd02.dobhallv.xj;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the hall ticket as "BasicAuth <ticket>".
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Authorization", UserCache.getAuth())
                .build();
        return chain.proceed(request);
    }
}

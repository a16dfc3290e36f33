/*
 * OkHttp interceptor that rebuilds every request with a requestId header set to
 * UserCache.getPMSportToken(), replacing any earlier value, and hands it down the chain.
 */
package com.sd02.dobhallv.xj;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the PM sports token with every request.
 */
public class RequestPMInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("requestId", UserCache.getPMSportToken())
                .build();
        return chain.proceed(request);
    }
}

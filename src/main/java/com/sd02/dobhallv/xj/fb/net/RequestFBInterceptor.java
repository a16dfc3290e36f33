/*
 * OkHttp interceptor that adds the FB sports token from UserCache to each outgoing request.
 */
package com.sd02.dobhallv.xj.fb.net;

import com.sd02.dobhallv.xj.UserCache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the FB sports token with every request.
 */
public class RequestFBInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing Authorization value, and the token is read on each call,
        // so a token saved later applies from the next request on.
        Request request = chain.request().newBuilder()
                .header("Authorization", UserCache.getFBSportToken())
                .build();
        return chain.proceed(request);
    }
}

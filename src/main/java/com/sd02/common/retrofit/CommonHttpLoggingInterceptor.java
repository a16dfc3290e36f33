package com.sd02.common.retrofit;

import com.sd02.common.util.ZLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response through ZLog; with Level.BODY the bodies too, cut to the set lengths.
 */
public class CommonHttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, BODY }

    private static final String TAG = "OkHttp";
    private Level level = Level.NONE;
    private int requestBodyLogMax = 4000;
    private int responseBodyLogMax = 4000;

    public CommonHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public CommonHttpLoggingInterceptor setRequestBodyLogMax(int max) {
        requestBodyLogMax = max;
        return this;
    }

    public CommonHttpLoggingInterceptor setResponseBodyLogMax(int max) {
        responseBodyLogMax = max;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        ZLog.d(TAG, "--> " + request.method() + " " + request.url());
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            ZLog.d(TAG, cut(buffer.readUtf8(), requestBodyLogMax));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        ZLog.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1_000_000 + "ms)");
        if (level == Level.BODY && response.body() != null) {
            ResponseBody body = response.peekBody(responseBodyLogMax);
            ZLog.d(TAG, body.string());
        }
        return response;
    }

    private static String cut(String s, int max) {
        return s.length() > max ? s.substring(0, max) : s;
    }
}

/*
 * Holds one Retrofit instance for this group of services. It is built on an OkHttpClient that has
 * 30-second connect, read and write timeouts and applies a RequestFBInterceptor to every request.
 * Responses are parsed with Gson, and calls are exposed as RxJava 2 types. The base URL can be
 * swapped at runtime, and create always builds proxies from the current Retrofit.
 */
package com.sd02.dobhallv.xj.fb.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SportFBRetrofitServiceManager {
    //读超时长，单位：秒
    private static final int DEFAULT_READ_TIME = 30;
    //写超时长，单位：秒
    private static final int DEFAULT_WRITE_TIME = 30;
    //连接时长，单位：秒
    private static final int DEFAULT_CONNECT_TIME = 30;

    // 测试域名
    private String request_path = "https://sandbox-gateway.matchdata.example/";

    private final OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private SportFBRetrofitServiceManager() {
        //手动创建一个OkHttpClient并设置超时时间
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS)
                .addInterceptor(new RequestFBInterceptor())
                .writeTimeout(DEFAULT_WRITE_TIME, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIME, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(request_path)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void setRequestPath(String sss){
        request_path = sss;
        // Reuses the same OkHttpClient, so the interceptor and timeouts carry over; only proxies
        // obtained from create after this call use the new path. Retrofit rejects a base URL whose
        // path doesn't end in '/'.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(request_path)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public String getRequestPath(){
        return request_path;
    }

    public static SportFBRetrofitServiceManager getInstance() {
        return SportFBRetrofitServiceManager.SingletonHolder.INSTANCE;
    }

    public <T> T create(Class<T> apiClass) {
        return retrofit.create(apiClass);
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, and
     * class-initialisation locking makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SportFBRetrofitServiceManager INSTANCE = new SportFBRetrofitServiceManager();
    }
}

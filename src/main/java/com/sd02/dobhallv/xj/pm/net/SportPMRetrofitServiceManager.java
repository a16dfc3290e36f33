/*
 * Lazily created singleton that owns one OkHttpClient, with 30-second connect, write and read
 * timeouts and a RequestPMInterceptor, and one Retrofit built on it with Gson conversion and
 * RxJava2 call adapters. The base URL starts at a default, and setRequestPath replaces it by
 * rebuilding the Retrofit. create returns service proxies from whichever Retrofit is current at
 * the moment of the call. SportPMSportRetrofitServiceManager reads getRequestPath only once, when
 * it is first built.
 */
package com.sd02.dobhallv.xj.pm.net;

import com.sd02.dobhallv.xj.RequestPMInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SportPMRetrofitServiceManager {
    /**
     * Proxies created before this call keep the old base URL, and only later create calls see the
     * new one; Retrofit rejects a base URL whose path does not end in "/".
     */
    public void setRequestPath(String request_path) {
        this.request_path = request_path;
        this.retrofit =new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(request_path)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public String getRequestPath() {
        return request_path;
    }


    private static final int DEFAULT_CONNECT_TIME = 30;
    private static final int DEFAULT_WRITE_TIME = 30;
    private static final int DEFAULT_READ_TIME = 30;

    private final OkHttpClient okHttpClient;

    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS)
                .addInterceptor(new RequestPMInterceptor())
                .writeTimeout(DEFAULT_WRITE_TIME, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIME, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }

    /**
     * Field initializers run in textual order before the constructor body, so this default is set
     * before the constructor reads it.
     */
    private String request_path="https://sandbox-gateway.sports.example/";

    private Retrofit retrofit;

    private SportPMRetrofitServiceManager() {
        retrofit =new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(request_path)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final SportPMRetrofitServiceManager INSTANCE = new SportPMRetrofitServiceManager();
    }

    public static SportPMRetrofitServiceManager getInstance() {
        return SportPMRetrofitServiceManager.SingletonHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}

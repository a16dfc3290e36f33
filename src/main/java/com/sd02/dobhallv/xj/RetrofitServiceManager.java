/*
 * Holds one Retrofit instance built on a shared OkHttpClient with 30-second connect, read and
 * write timeouts and a RequestInterceptor. It parses with the stock Gson converter and returns
 * RxJava2 types. setRequestPath changes the base URL by building a new Retrofit. Services from
 * create stay bound to the Retrofit current at that call, so services made before a switch keep
 * the old address.
 */
package com.sd02.dobhallv.xj;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求管理类
 */
public class RetrofitServiceManager {

    private Retrofit retrofit;

    private static final int DEFAULT_CONNECT_TIME = 30;
    private static final int DEFAULT_READ_TIME = 30;
    private static final int DEFAULT_WRITE_TIME = 30;

    /*连接地址*/
    private String request_path = "https://sandbox-gateway.service.example/";

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.SECONDS)
            .addInterceptor(new RequestInterceptor())
            .writeTimeout(DEFAULT_WRITE_TIME, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIME, TimeUnit.SECONDS).build();

    private RetrofitServiceManager() {
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(request_path)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void setRequestPath(String requestPathNew){
        request_path = requestPathNew;

        // Retrofit requires the base URL to end with a slash, otherwise the build throws.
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

    /**
     * 获取Service
     *
     * @param service service
     * @param <T>     <T>
     * @return Service
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }



    /**
     * 获取RetrofitServiceManager
     *
     * @return RetrofitServiceManager
     */
    public static RetrofitServiceManager getInstance() {
        return RetrofitServiceManager.SingletonHolder.INSTANCE;
    }

    /**
     * RetrofitServiceManager单例
     */
    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the JVM's class initialization
         * creates the instance lazily and once.
         */
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    }
}

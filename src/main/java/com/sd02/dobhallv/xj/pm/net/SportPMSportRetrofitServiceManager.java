/*
 * Second lazily created singleton with the same client timeouts and interceptor as
 * SportPMRetrofitServiceManager. It differs in using XGsonConverterFactory, and it takes its base
 * URL from that manager at the moment it is first built. Because the URL is captured once, a later
 * setRequestPath on the other manager does not reach this Retrofit.
 */
package com.sd02.dobhallv.xj.pm.net;

import com.sd02.dobhallv.xj.RequestPMInterceptor;
import com.sd02.dobhallv.xj.XGsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class SportPMSportRetrofitServiceManager {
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

    private Retrofit retrofit;

    /**
     * Building this instance also initializes SportPMRetrofitServiceManager if needed. Both
     * managers share a URL only when setRequestPath was called before this getInstance is first
     * reached.
     */
    private SportPMSportRetrofitServiceManager() {
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(SportPMRetrofitServiceManager.getInstance().getRequestPath())
                .addConverterFactory(XGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static class SingletonHolder {
        private static final SportPMSportRetrofitServiceManager INSTANCE = new SportPMSportRetrofitServiceManager();
    }

    public static SportPMSportRetrofitServiceManager getInstance() {
        return SportPMSportRetrofitServiceManager.SingletonHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}

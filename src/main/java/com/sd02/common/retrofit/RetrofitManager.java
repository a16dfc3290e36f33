/*
 * Builds, once per process, the OkHttp client and the Retrofit instance from which API interfaces
 * are created, and holds a header map for other code to read. init must run before
 * createTeacherApiService. It stores the context and base URL, builds a client with a 100 MB disk
 * cache, the caller's header interceptor and a body logger, and hands that client to
 * initRetrofitTeacher. setHeader(key, value) and both clearHeader methods replace the whole map
 * instead of changing it in place, so a map already returned by getHeaderMap does not change under
 * its reader.
 */
package com.sd02.common.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sd02.common.util.NetworkUtils;
import com.sd02.common.util.ZLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理类.
 */
public class RetrofitManager {

    private static volatile RetrofitManager mInstance;
    /**
     * Static and built only on the first init; a later init replaces mOkHttpClient but leaves this
     * Retrofit with the first client and base URL.
     */
    private static volatile Retrofit retrofit_teacher;

    private String baseUrl;
    private OkHttpClient mOkHttpClient;

    /**
     * Holds a whole header line, name and value together, not a bare value.
     */
    public static final String AVOID_HTTP403_FORBIDDEN = "User-Agent: Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11";
    public static final String TAG = "RetrofitManager";

    public static final String CACHE_CONTROL_NETWORK = "Cache-Control: public, max-age=3600";
    /**
     * 86400 seconds, one day, which makes CACHE_CONTROL_CACHE read only-if-cached,
     * max-stale=86400.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24;
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    private Context mContext;

    /**
     * volatile so that a newly published map is seen by other threads; the synchronized editors
     * copy, change and swap the map so that edits made at the same time are not lost.
     */
    private volatile HashMap<String, String> headerMap = new HashMap<>();

    private RetrofitManager() {
    }

    public void init(final Context context, String baseUrl, Interceptor headInterceptor) {
        this.mContext = context;
        this.baseUrl = baseUrl;
        // Runs after mContext is set because createOkHttpClient reads the cache directory from it;
        // the finished client then goes to initRetrofitTeacher.
        mOkHttpClient = createOkHttpClient(headInterceptor);
        initRetrofitTeacher(mOkHttpClient);
    }

    public static RetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    private void initRetrofitTeacher(OkHttpClient okHttpClient) {
        if (retrofit_teacher == null) {
            synchronized (RetrofitManager.class) {
                if (retrofit_teacher == null) {
                    ZLog.d(TAG, "Response from: initRetrofitTeacher=");
                    retrofit_teacher = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create(initGsonConverter()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
    }

    public <T> T createTeacherApiService(final Class<T> clazz) {
        ZLog.d(TAG, "Response from: createTeacherApiService=");
        // Throws NullPointerException if init has not run yet, since retrofit_teacher is still
        // null then.
        return retrofit_teacher.create(clazz);
    }

    /**
     * 利用builder模式创建
     */
    private OkHttpClient createOkHttpClient(Interceptor headInterceptor) {
        ZLog.d(TAG, "Response from: initOkHttpClient=");
        // 设置网络缓存
        File cacheFile = new File(mContext.getCacheDir(), "HttpCache");
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);//最大缓存大小为100M
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(headInterceptor)
                .addInterceptor(new CommonHttpLoggingInterceptor()
                        .setLevel(CommonHttpLoggingInterceptor.Level.BODY)
                        .setRequestBodyLogMax(20000)
                        .setResponseBodyLogMax(20000))
                .readTimeout(30, TimeUnit.SECONDS)      //设置读取时长，根据不同业务需求进行设置
                .connectTimeout(15, TimeUnit.SECONDS)   //设置连接时长
                .writeTimeout(30, TimeUnit.SECONDS)     //设置写出时长
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private Gson initGsonConverter() {
        // Lenient parsing accepts loosely formed JSON, and Date fields use the
        // yyyy-MM-dd'T'HH:mm:ssZ pattern, whose trailing zone is a numeric offset such as +0800.
        return new GsonBuilder()
                .setLenient()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
    }

    public synchronized void setHeader(String key, String value) {
        HashMap<String, String> copy = new HashMap<>(headerMap);
        copy.put(key, value);
        headerMap = copy;
    }

    public void setHeader(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public synchronized void clearHeader() {
        headerMap = new HashMap<>();
    }

    /**
     * Removing a key that is not present still installs a fresh copy with the same entries.
     */
    public synchronized void clearHeader(String key) {
        HashMap<String, String> copy = new HashMap<>(headerMap);
        copy.remove(key);
        headerMap = copy;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    /**
     * 先走网络获取数据，若网络获取数据失败则获取cache（在有网络的情况获取新数据、无网络时获取缓存数据）
     */
    private final Interceptor sRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            CacheControl cacheControl;
            Request request = chain.request();
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                cacheControl = CacheControl.FORCE_CACHE;
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
                ZLog.e(TAG, "no network Get from cache");
            }
            Response originalResponse = chain.proceed(request);
            if (NetworkUtils.isNetworkConnected(mContext)) {
                //有网络时，不缓存
                String cacheControlValue = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        //当响应头中的cache-control包含下面列表的其中一个时，缓存获取不到返回504。
                        //max-stale：此指令标示客户机可以接收超出超时期间的响应消息。如果指定max-stale消息的值，那么客户机可以接收超出超时期指定值之内的响应消息
                        //max-age：此指令指定客户机可以接收生存期不大于指定时间（以妙为单位）的响应
                        //min-fresh：此指令标示客户机可以接收响应时间小于当前时间加上指定时间的响应
                        .header("Cache-Control", cacheControlValue)
                        .header("Cache-Control", "public, max-age=0")
                        .build();
            } else {
                //无网络时，只读缓存，最长过期1天
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, " + CACHE_CONTROL_CACHE)
                        .build();
            }
        }
    };

}

/*
 * Holds one process-wide OkHttpClient.Builder preset with the timeouts from HttpConfig and a 10
 * MiB disk cache. Callers obtain it through getInstance() and build their clients from it.
 */
package com.valtalix.android.kinder.camera.net.base;

import com.valtalix.android.kinder.camera.config.StoragePaths;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class MyOkHttpClient {
    private static final String TAG = "MyOkHttpClient";

    /**
     * 1024 * 1024 * 10 = 10485760 bytes is the most the cache directory may hold before OkHttp
     * evicts entries.
     */
    private static long MAX_SIZE = 1024 * 1024 * 10;     //  10M缓存

    /**
     * volatile lets the double-checked lock in getInstance publish the fully constructed object to
     * threads that skip the synchronized block.
     */
    private static volatile MyOkHttpClient sInstance;
    private final OkHttpClient.Builder mOkHttpBuilder;


    private MyOkHttpClient() {
        mOkHttpBuilder = new OkHttpClient.Builder();
        mOkHttpBuilder.connectTimeout(HttpConfig.DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        mOkHttpBuilder.writeTimeout(HttpConfig.DEFAULT_WRITE_TIME_OUT, TimeUnit.MILLISECONDS);
        mOkHttpBuilder.readTimeout(HttpConfig.DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS);

        String okhttpCacheDir = StoragePaths.okhttpCacheDir();
        File httpCacheDirectory = new File(okhttpCacheDir);
        Cache cache = new Cache(httpCacheDirectory, MAX_SIZE);
        mOkHttpBuilder.cache(cache);
    }


    public static MyOkHttpClient getInstance() {
        if (sInstance == null) {
            synchronized (MyOkHttpClient.class) {
                if (sInstance == null) {
                    sInstance = new MyOkHttpClient();
                }
            }
        }
        return sInstance;
    }


    /**
     * Every caller receives the same mutable builder, so interceptors or settings that one caller
     * adds stay on it for every client built from it later.
     */
    public OkHttpClient.Builder getOkHttpBuilder() {
        return mOkHttpBuilder;
    }
}

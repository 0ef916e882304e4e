/*
 * Builds one shared Retrofit instance over an OkHttp client carrying network, offline, common and
 * logging interceptors, with Gson conversion and RxJava 2 Observables, and hands out service
 * proxies through create. The holder class defers construction until the first getInstance call.
 */
package com.valtalix.android.kinder.camera.net;

import com.valtalix.android.kinder.camera.net.base.HttpCommonInterceptor;
import com.valtalix.android.kinder.camera.net.base.HttpLoggingInterceptorDecorate;
import com.valtalix.android.kinder.camera.net.base.HttpNetworkInterceptor;
import com.valtalix.android.kinder.camera.net.base.HttpNetworkOfflineInterceptor;
import com.valtalix.android.kinder.camera.net.base.MyOkHttpClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitServiceManager {

    private static final String TAG = "RetrofitServiceManager";
    private Retrofit mRetrofit;

    private RetrofitServiceManager() {
        initRetrofit();
    }

    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.INSTACE;
    }

    /**
     * The JVM initializes this holder once, on first access, so concurrent first calls still
     * receive the same instance.
     */
    private static class SingletonHolder {
        private static final RetrofitServiceManager INSTACE = new RetrofitServiceManager();
    }

    private void initRetrofit() {
        OkHttpClient.Builder builder = MyOkHttpClient.getInstance().getOkHttpBuilder();
        // The network interceptor runs only for requests that reach the network; the three
        // application interceptors run in the order added, so logging records each request as
        // offline and common handling left it.
        builder.addNetworkInterceptor(new HttpNetworkInterceptor());
        builder.addInterceptor(new HttpNetworkOfflineInterceptor());

        //设置公共拦截器
        builder.addInterceptor(new HttpCommonInterceptor());

        builder.addInterceptor(new HttpLoggingInterceptorDecorate().getLoggingInterceptor());

        // RxJava2CallAdapterFactory.create() runs calls on the subscribing thread, so callers
        // choose the scheduler; an absolute @Url passed to a service replaces this base URL.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.camera.example/")
                .build();
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

}

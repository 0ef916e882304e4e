package com.valtalix.android.kinder.push.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smile.gifmaker.mvps.utils.AutoSyncHelper;
import com.smile.gifmaker.mvps.utils.AutoSyncState;
import com.valtalix.android.kinder.retrofit.RequestParamsProvider;
import com.valtalix.android.kinder.retrofit.TokenCookieJar;
import com.valtalix.android.kinder.retrofit.d.EnumTypeAdapterFactory;
import com.valtalix.android.kinder.retrofit.d.PostDeserializeTypeAdapterFactory;
import com.velbeno.retrofit.ServiceConfig;
import com.velbeno.retrofit.consumer.ResponseCallbacks;
import com.velbeno.retrofit.interceptor.ParamsInterceptor;
import com.velbeno.retrofit.interceptor.RetryInterceptor;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.model.ApiResponseAdapter;
import com.velbeno.retrofit.utils.RetrofitSchedulers;

import io.reactivex.Scheduler;
import io.reactivex.q;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.b_2;

public class RetrofitConfig implements ServiceConfig {
    /**
     * Gson shared by all instances. AutoSyncHelper and AutoSyncState are skipped in both
     * directions; no individual field is skipped.
     */
    public static final Gson GSON = new GsonBuilder()
            .a(ApiResponse.class, new ResponseDeserializer())
            .a(ApiResponse.class, new ApiResponseAdapter())
            .a(new PostDeserializeTypeAdapterFactory())
            .a(new EnumTypeAdapterFactory())
            .d()
            .a(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return clazz == AutoSyncHelper.class
                            || clazz == AutoSyncState.class;
                }
            })
            .create();
    /**
     * Static, so the first getClient call builds one client that every RetrofitConfig instance
     * then shares.
     */
    private static OkHttpClient okHttpClient;
    /**
     * This logger discards every message.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });

    private final Scheduler scheduler;

    public RetrofitConfig(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Gson getGson() {
        return GSON;
    }


    /**
     * Its result feeds the ParamsInterceptor added in newClientBuilder.
     */
    public ServiceConfig.Params createCallAdapterFactory() {
        return new RequestParamsProvider();
    }

    @Override
    public String getBaseUrl() {
        return "https://push.service.example";
    }

    /**
     * timeoutSecond is passed, in seconds, to three builder settings. TLS uses SslUtils, which
     * relies on the platform default trust manager.
     */
    private OkHttpClient.Builder newClientBuilder(final int timeoutSecond) {
        return new OkHttpClient.Builder()
                .a(timeoutSecond, TimeUnit.SECONDS)
                .b(timeoutSecond, TimeUnit.SECONDS)
                .a(loggingInterceptor)
                .c(timeoutSecond, TimeUnit.SECONDS)
                .a(new ParamsInterceptor(createCallAdapterFactory()))
                .a(new RetryInterceptor(3))
                .sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.createTrustManager())
                .a(new TokenCookieJar());
    }

    @Override
    public OkHttpClient getClient() {
        if (okHttpClient == null) {
            // 15 seconds. Later calls return the cached client, so the timeout cannot change after
            // first use.
            okHttpClient = newClientBuilder(15).build();
        }
        return okHttpClient;
    }

    @Override
    public q<?> buildObservable(q<?> observable, b_2<Object> call) {
        // ResultChecker runs on each emitted response, so a result other than 1 becomes an error
        // for the subscriber.
        return observable.observeOn(RetrofitSchedulers.RESPONSE)
                .doOnComplete(ResponseCallbacks.ON_COMPLETE)
                .doOnError(ResponseCallbacks.ON_ERROR)
                .doOnNext(new ResultChecker());
    }

    @Override
    public b_2<Object> buildCall(b_2<Object> call) {
        return call;
    }
}

/*
 * Supplies the Gson, OkHttp client, base URL, scheduler and response wrapping that PushApiFactory
 * uses to build the push service. The Gson and the client are static, so every instance shares
 * them; only the scheduler differs per instance. wrapObservable is where checking is attached:
 * each emitted item is moved to the RESPONSE scheduler and then passed to ResultChecker.
 */
package com.valtalix.android.kinder.push.api;

import com.allarex.retrofit.ApiConfig;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smile.gifmaker.mvps.utils.AutoSyncHelper;
import com.smile.gifmaker.mvps.utils.AutoSyncState;
import com.valtalix.android.kinder.retrofit.ApiHost;
import com.valtalix.android.kinder.retrofit.RequestParamsProvider;
import com.valtalix.android.kinder.retrofit.TokenCookieJar;
import com.valtalix.android.kinder.retrofit.d.EnumTypeAdapterFactory;
import com.valtalix.android.kinder.retrofit.d.PostDeserializeTypeAdapterFactory;
import com.velbeno.retrofit.consumer.ResponseCallbacks;
import com.velbeno.retrofit.interceptor.ParamsInterceptor;
import com.velbeno.retrofit.interceptor.RetryInterceptor;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.model.ApiResponseAdapter;
import com.velbeno.retrofit.utils.RetrofitSchedulers;

import io.reactivex.Scheduler;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;

public class RetrofitConfig implements ApiConfig {
    /**
     * Shared Gson that registers two ApiResponse adapters plus the post-deserialize and enum
     * factories. It writes characters such as < and & without HTML escaping, and it ignores
     * AutoSyncHelper and AutoSyncState values when serializing and deserializing.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ApiResponse.class, new ResponseDeserializer())
            .registerTypeAdapter(ApiResponse.class, new ApiResponseAdapter())
            .registerTypeAdapterFactory(new PostDeserializeTypeAdapterFactory())
            .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .disableHtmlEscaping()
            .setExclusionStrategies(new ExclusionStrategy() {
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
     * Built on the first getClient call and then reused by every instance, whatever its scheduler.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Its logger discards every message, so nothing from this interceptor reaches any log.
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
     * Gives ParamsInterceptor a new RequestParamsProvider each time a client builder is made.
     */
    public ApiConfig.ApiParams createCallAdapterFactory() {
        return new RequestParamsProvider();
    }

    @Override
    public String getBaseUrl() {
        return ApiHost.resolve("https://push.service.example");
    }

    /**
     * Connect, read and write share one timeout. Application interceptors run in the order added:
     * logging, then parameters, then retry. TLS uses the platform's default trust manager from
     * SslUtils, and TokenCookieJar handles cookies.
     */
    private OkHttpClient.Builder newClientBuilder(final int timeoutSecond) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSecond, TimeUnit.SECONDS)
                .readTimeout(timeoutSecond, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .writeTimeout(timeoutSecond, TimeUnit.SECONDS)
                .addInterceptor(new ParamsInterceptor(createCallAdapterFactory()))
                .addInterceptor(new RetryInterceptor(3))
                .sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.createTrustManager())
                .cookieJar(new TokenCookieJar());
    }

    @Override
    public OkHttpClient getClient() {
        if (okHttpClient == null) {
            // Uses 15-second timeouts for connect, read and write.
            okHttpClient = newClientBuilder(15).build();
        }
        return okHttpClient;
    }

    @Override
    public Observable<?> wrapObservable(Observable<?> observable, Call<Object> call) {
        // observeOn moves delivery to the RESPONSE scheduler first. Because doOnError sits above
        // doOnNext, ON_ERROR sees network and parse errors but not the PushException that
        // ResultChecker throws further down the chain.
        return observable.observeOn(RetrofitSchedulers.RESPONSE)
                .doOnComplete(ResponseCallbacks.ON_COMPLETE)
                .doOnError(ResponseCallbacks.ON_ERROR)
                .doOnNext(new ResultChecker());
    }

    @Override
    public Call<Object> wrapCall(Call<Object> call) {
        return call;
    }
}

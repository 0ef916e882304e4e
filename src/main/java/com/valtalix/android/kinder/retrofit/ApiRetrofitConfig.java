/*
 * Supplies what the Retrofit layer asks for through ApiConfig: a base URL chosen by env, the
 * exclusion Gson, request parameters, an OkHttp client and wrappers for calls and observables.
 * getClient builds clients lazily, one per env value, and keeps them in a static map shared by
 * every instance with that env. All of these clients reuse one static disk cache. Loading the
 * class also installs a global RxJava error handler.
 */
package com.valtalix.android.kinder.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.allarex.retrofit.ApiConfig;
import com.allarex.retrofit.interceptor.HeaderInterceptor;
import com.allarex.retrofit.interceptor.IdcInterceptor;
import com.allarex.retrofit.interceptor.SignInterceptor;
import com.allarex.retrofit.interceptor.UnknownLengthInterceptor;
import com.allarex.retrofit.rx.RxCounters;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.valtalix.android.kinder.DefaultPrefs;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.net.base.HttpNetworkInterceptor;
import com.valtalix.android.kinder.camera.net.base.HttpNetworkOfflineInterceptor;
import com.valtalix.android.kinder.retrofit.consumer.DefaultErrorConsumer;
import com.valtalix.android.kinder.retrofit.consumer.KwaiExceptionConsumer;
import com.velbeno.utility.AppGlobals;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Same setup as KwaiRetrofitConfig, except the base URL depends on env. It keeps its own static
 * clients, one per env, separate from that class.
 */
public class ApiRetrofitConfig implements ApiConfig {

    private String logTag = "KwaiApiRetrofitConfig@" + hashCode();
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the shared disk cache.
     */
    private static long cacheSize = 10 * 1024 * 1024;//10MB
    private int env;
    private static OkHttpClient client;
    /**
     * Keyed by env and filled only by getClient.
     */
    private static final Map<Integer, OkHttpClient> clientsByEnv = new HashMap<>();
    private static Cache sharedCache;
    private final Scheduler scheduler;

    static {
        // Replaces RxJava's global handler for errors that no subscriber can receive, and passes
        // each one to a new DefaultErrorConsumer. KwaiRetrofitConfig installs the same handler, so
        // loading either class sets it.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                new DefaultErrorConsumer(KwaiApp.getAppContext()).accept(throwable);
            }
        });
    }

    public ApiRetrofitConfig(Scheduler scheduler, int env) {
        this.scheduler = scheduler;
        this.env = env;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }


    @Override
    public Gson getGson() {
        return GsonHolder.exclusionGson;
    }

    public ApiConfig.ApiParams getParamsProvider() {
        return new RequestParamsProvider();
    }

    @Override
    public String getBaseUrl() {
        return ApiHost.resolve(envBaseUrl());
    }

    /**
     * For env 5, 6 or 7 the first host is used only when both the debug flag and the IM SDK debug
     * preference are set, and env 5 and 6 then share one host. Any other env falls to the default,
     * which is the same as env 6's normal host.
     */
    private String envBaseUrl() {
        switch (env) {
            case 5:
                if (AppGlobals.debug && DefaultPrefs.isIMSdkDebug()) {
                    return "http://staging.example/";
                } else {
                    return "https://backend.example/";
                }

            case 6:
                if (AppGlobals.debug && DefaultPrefs.isIMSdkDebug()) {
                    return "http://staging.example/";
                } else {
                    return "https://backend-intl.example/";
                }
            case 7:
                if (AppGlobals.debug && DefaultPrefs.isIMSdkDebug()) {
                    return "http://dev-box.example/";
                } else {
                    return "https://stream.example/";
                }
            default:
                return "https://backend-intl.example/";
        }
    }


    private OkHttpClient.Builder newClientBuilder(int timeoutSeconds) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Release builds still set level BASIC, but this logger writes only when debug is
                // on, so nothing is printed there; debug builds log full bodies.
                if (AppGlobals.debug) {
                    Log.d("http", message);
                }
            }
        });
        if (!AppGlobals.debug) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        String cacheDir = StoragePaths.okhttpCacheDir();
        File cacheFile = new File(cacheDir);
        // Created once and shared by every env client, so all of them use a single Cache object on
        // the one cache directory.
        if (sharedCache == null) {
            sharedCache = new Cache(cacheFile, cacheSize);
        }
        Cache cache = sharedCache;
        // Application interceptors run in the order added, so the logger sees each request before
        // signing, headers and IDC are applied. The one timeout value is used for connect, read
        // and write.
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new SignInterceptor(getParamsProvider()))
                .addInterceptor(new UnknownLengthInterceptor())
                .addInterceptor(new HeaderInterceptor(getParamsProvider()))
                .addInterceptor(new IdcInterceptor(env))
                .cache(cache)
                .cookieJar(new TokenCookieJar());
    }



    @Override
    public OkHttpClient getClient() {
        // Static, so a client is built once per env and shared by every instance with that env.
        OkHttpClient envClient = clientsByEnv.get(env);
        // Built on first use for this env. The offline interceptor is added after those from
        // newClientBuilder, so it runs last of the application interceptors; the network
        // interceptor runs only for requests that actually reach the network.
        if (envClient == null) {
            OkHttpClient.Builder builder = newClientBuilder(20);
            builder.addNetworkInterceptor(new HttpNetworkInterceptor());
            builder.addInterceptor(new HttpNetworkOfflineInterceptor());
            envClient = builder.build();
            clientsByEnv.put(env, envClient);
        }
        // Stores the client most recently returned in the static field; lookups here use only the
        // map.
        client = envClient;
        return envClient;
    }

    @Override
    public retrofit2.Call<Object> wrapCall(retrofit2.Call<Object> call) {
        return call;
    }

    @Override
    public Observable<?> wrapObservable(Observable<?> origin, retrofit2.Call<Object> call) {
        // Results are delivered on RetrofitSchedulers.scheduler, and each item goes through the
        // exception consumer. An exception thrown there becomes an error, which retryWhen hands to
        // TokenProtector to decide whether origin is subscribed again.
        return origin.observeOn(RetrofitSchedulers.scheduler)
                .doOnComplete(RxCounters.completeAction)
                .doOnError(RxCounters.errorHandler)
                .doOnNext(new KwaiExceptionConsumer())
                .retryWhen(new TokenProtector());
    }
}

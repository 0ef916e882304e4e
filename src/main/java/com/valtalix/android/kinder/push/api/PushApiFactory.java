/*
 * Builds and caches a single Retrofit-backed PushService for the push endpoints. The first
 * getService call creates a RetrofitConfig on the REQUEST scheduler and takes its Gson, base URL,
 * OkHttp client and scheduler from it. Every later call returns that same instance.
 */
package com.valtalix.android.kinder.push.api;

import com.allarex.retrofit.RetrofitFactory;
import com.velbeno.retrofit.utils.RetrofitSchedulers;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PushApiFactory {

    /**
     * Null until the first getService call, then shared by every caller in the process.
     */
    private static PushService service;

    public static PushService getService() {
        if (service == null) {
            final RetrofitConfig config = new RetrofitConfig(RetrofitSchedulers.REQUEST);
            // Retrofit tries converter factories in the order they were added: scalars for plain
            // String and primitive bodies, then Gson with RetrofitConfig.GSON for everything else,
            // such as ApiResponse. Call adapter factories are also asked in order, so the custom
            // adapter is consulted before RxJava2CallAdapterFactory.
            service = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(config.getGson()))
                    .addCallAdapterFactory(new RetrofitFactory.RxCallAdapterFactory() {
                        @Override
                        public Call<Object> prepareCall(Call<Object> call) {
                            return call;
                        }

                        // Delegates to RetrofitConfig so every response passes through
                        // ResultChecker. prepareCall leaves calls unchanged.
                        @Override
                        public Observable<?> adaptResult(Observable<?> observable, Call<Object> call) {
                            return config.wrapObservable(observable, call);
                        }
                    })
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getScheduler()))
                    .baseUrl(config.getBaseUrl())
                    .client(config.getClient())
                    .build().create(PushService.class);
        }
        return service;
    }
}

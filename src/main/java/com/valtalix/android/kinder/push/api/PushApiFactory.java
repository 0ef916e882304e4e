package com.valtalix.android.kinder.push.api;

import com.velbeno.retrofit.CallProcessor;
import com.velbeno.retrofit.utils.RetrofitSchedulers;

import io.reactivex.q;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.b_2;
import retrofit2.converter.gson.GsonConverterFactory;

public class PushApiFactory {

    private static PushService service;

    /**
     * Lazily builds one PushService and reuses it for the process. Its config uses
     * RetrofitSchedulers.REQUEST as the call scheduler.
     */
    public static PushService getService() {
        if (service == null) {
            final RetrofitConfig config = new RetrofitConfig(RetrofitSchedulers.REQUEST);
            service = new Retrofit.Builder()
                    .a(retrofit2.a.b.c_2.a())
                    .addConverterFactory(GsonConverterFactory.create(config.getGson()))
                    .a(new CallProcessor.Handler() {
                        @Override
                        public b_2<Object> buildCall(b_2<Object> call) {
                            return call;
                        }

                        // Delegates to RetrofitConfig so every response passes through
                        // ResultChecker. buildCall leaves calls unchanged.
                        @Override
                        public q<?> buildObservable(q<?> observable, b_2<Object> call) {
                            return config.buildObservable(observable, call);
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

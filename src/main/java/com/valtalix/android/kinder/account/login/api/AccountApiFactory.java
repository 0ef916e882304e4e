/*
 * Builds the AccountApi on first use and keeps it in a static field, so every later call returns
 * the same instance, tied to the ApiConfig created at that time.
 */
package com.valtalix.android.kinder.account.login.api;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AccountApiFactory {

    private static AccountApi accountApi;

    public static AccountApi getAccountApi() {
        if (accountApi == null) {
            final ApiConfig config = new ApiConfig();
            // Retrofit tries converters in the order added, so scalar types are handled before
            // Gson; the custom adapter factory is placed ahead of the RxJava2 one, which
            // subscribes on ApiConfig's request scheduler.
            accountApi = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(config.getGson()))
                    .addCallAdapterFactory(new com.allarex.retrofit.RetrofitFactory.RxCallAdapterFactory() {
                        @Override
                        public Call<Object> prepareCall(Call<Object> call) {
                            return call;
                        }

                        @Override
                        public Observable<?> adaptResult(Observable<?> upstream, Call<Object> call) {
                            // Every adapted Observable is routed through applyScheduling, which is
                            // where results other than 1 become AccountException.
                            return config.applyScheduling(upstream, call);
                        }
                    })
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getScheduler()))
                    .baseUrl(config.getBaseUrl())
                    .client(config.getOkHttpClient())
                    .build()
                    .create(AccountApi.class);
        }
        return accountApi;
    }

}

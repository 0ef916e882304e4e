package com.valtalix.android.kinder.account.login.api;

import io.reactivex.q;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.b_2;
import retrofit2.converter.gson.GsonConverterFactory;

public class AccountApiFactory {

    private static AccountApi accountApi;

    /**
     * Built on the first call and cached. Later calls reuse the same ApiConfig's Gson, client and
     * schedulers.
     */
    public static AccountApi getAccountApi() {
        if (accountApi == null) {
            final ApiConfig config = new ApiConfig();
            accountApi = new Retrofit.Builder()
                    .a(retrofit2.a.b.c_2.a())
                    .addConverterFactory(GsonConverterFactory.create(config.getGson()))
                    .a(new com.allarex.retrofit.RetrofitFactory.RxCallAdapterFactory() {
                        @Override
                        public b_2<Object> prepareCall(b_2<Object> call) {
                            return call;
                        }

                        @Override
                        public q<?> adaptResult(q<?> upstream, b_2<Object> call) {
                            return config.applyScheduling(upstream, call);
                        }
                    })
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getScheduler()))
                    .baseUrl(config.getBaseUrl())
                    .client(config.getOkHttpClient())
                    .a()
                    .create(AccountApi.class);
        }
        return accountApi;
    }

}

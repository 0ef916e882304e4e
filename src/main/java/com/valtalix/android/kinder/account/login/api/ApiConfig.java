/*
 * Holds the shared parts of the account Retrofit setup: a Gson that parses the result wrapper and
 * login responses, the base URL, a lazily built OkHttpClient with cookies and sid, and the Rx
 * chain that moves results to the result scheduler and checks them.
 */
package com.valtalix.android.kinder.account.login.api;

import io.reactivex.Scheduler;
import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.Call;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.interceptor.IdcInterceptor;
import com.allarex.retrofit.rx.RxCounters;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.valtalix.android.kinder.retrofit.ApiHost;
import com.valtalix.android.kinder.retrofit.adapter.EnumTypeAdapterFactory;

public class ApiConfig {


    private OkHttpClient okHttpClient;
    /**
     * ResultDeserializer is registered for ApiResponse and receives the parameterized type;
     * AccountResponseDeserializer then handles the data step for login calls.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .registerTypeAdapter(ApiResponse.class, new ResultDeserializer())//解析{result:1,error_msg:xxx}
            .registerTypeAdapter(AccountResponse.class, new AccountResponseDeserializer())
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();


    public Gson getGson() {
        return gson;
    }

    public String getBaseUrl() {
        return ApiHost.resolve("https://id.account.example/");
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = buildOkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * 切换结果线程,统一处理完成与错误事件,并校验返回结果
     */
    public Observable<?> applyScheduling(Observable<?> upstream, Call<Object> call) {
        // doOnError sits above doOnNext, so an AccountException thrown by ResultCheckConsumer
        // reaches subscribers but not RxCounters.errorHandler; the check runs on the result
        // scheduler.
        return upstream
                .observeOn(RetrofitSchedulers.RESULT_SCHEDULER)
                .doOnComplete(RxCounters.completeAction)
                .doOnError(RxCounters.errorHandler)
                .doOnNext(new ResultCheckConsumer());//校验返回结果
    }

    public Scheduler getScheduler() {
        return RetrofitSchedulers.REQUEST_SCHEDULER;
    }

    private OkHttpClient buildOkHttpClient() {
        // Application interceptors run before OkHttp attaches the jar's cookies, and in the order
        // added, so IdcInterceptor sees the request with sid already in it.
        return new OkHttpClient.Builder()
                //给所有请求添加cookie
                .cookieJar(new AccountCookieJar())//请求添加信息
                .addInterceptor(new SidInterceptor())
                .addInterceptor(new IdcInterceptor(1))
                .build();
    }


}

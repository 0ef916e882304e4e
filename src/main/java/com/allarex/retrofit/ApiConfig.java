package com.allarex.retrofit;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.Scheduler;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;

/**
 * 通过该接口配置Retrofit请求所需的信息
 */
public interface ApiConfig {

    /**
     * @return Gson转化器
     */
    Gson getGson();

    /**
     * @return 请求的入口地址
     */
    String getBaseUrl();

    /**
     * @return 发送和接收网络请求所用的Client
     */
    OkHttpClient getClient();

    /**
     * @return 请求所用的线程调度器
     */
    Scheduler getScheduler();

    /**
     * 通过该方法对Rx的源进行包装，或者对请求结果进行预处理
     *
     * @param source   请求源
     * @param callable 对应的Retrofit Call对象
     * @return 如果有需要的话，包装一层，否则返回本身
     */
    Observable<?> wrapObservable(Observable<?> source, Call<Object> callable);

    /**
     * 每次适配请求时会执行以下方法
     *
     * @param call 要执行的Retrofit Call对象
     * @return 可以返回同一个Call，也可以包装成新的Call后返回
     */
    Call<Object> wrapCall(Call<Object> call);

    /**
     * 请求参数相关的配置
     */
    interface ApiParams {

        /**
         * 对字符串进行编码
         * @param value 没有编码过的字符串
         * @return 编码过的字符串
         */
        String encodeParam(String value);

        /**
         * 构造请求的url
         * @param baseUrl 基础地址
         * @param relativePath 路由
         * @param params 请求参数
         * @return 构造后的url
         */
        String buildUrl(String baseUrl, String relativePath, Map<String, String> params);

        /**
         * @return 非空的Map
         */
        @android.support.annotation.NonNull
        Map<String, String> getQueryParams();

        /**
         * @return 非空的Map
         */
        @android.support.annotation.NonNull
        Map<String, String> getHeaders();

        /**
         * @return 非空的Map
         */
        @android.support.annotation.NonNull
        Map<String, String> getCookies();

        /**
         * @return 非空的Map
         */
        @android.support.annotation.NonNull
        Map<String, String> getFormFields();
    }
}

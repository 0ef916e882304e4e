/*
 * Adds the app's sid to each outgoing account request, choosing the place by request shape: a
 * query parameter for GET, an extra part for multipart bodies, and a form field for everything
 * else.
 */
package com.valtalix.android.kinder.account.login.api;

import com.valtalix.android.kinder.KwaiApp;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器，统一处理sid
 */
public class SidInterceptor implements Interceptor {
    /**
     * Read once when the class is initialised and used for every request after.
     */
    private static final String sid = KwaiApp.SID;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        Request newRequest;
        if("GET".equalsIgnoreCase(request.method())){
            HttpUrl url = httpUrl.newBuilder().addQueryParameter("sid", sid).build();
            newRequest = request.newBuilder().url(url).build();

        }  else if (request.body() instanceof MultipartBody) {
            // 针对POST(multipart/form-data),构造form-data类型的postBody
            MultipartBody multipartBody = (MultipartBody) request.body();
            // Reusing the boundary and type keeps the rebuilt body consistent with the copied
            // parts and their headers; sid is appended as the last part.
            MultipartBody.Builder builder = new MultipartBody.Builder(multipartBody.boundary());
            builder.setType(multipartBody.type());
            for (MultipartBody.Part part : multipartBody.parts()) {
                builder.addPart(part.headers(), part.body());
            }
            // 添加公共参数sid到form-data构建的RequestBody中
            builder.addFormDataPart("sid", sid);
            newRequest = request.newBuilder().method(request.method(), builder.build()).build();

        } else {
            // 其他请求,以表单形式添加公共参数sid,并保留原表单参数
            FormBody.Builder formBody = new FormBody.Builder();
            // sid goes first, then the original form fields in order; a body that is not a
            // FormBody, such as an empty POST body, is dropped and the request becomes a form
            // holding sid alone.
            formBody.add("sid", sid);
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    formBody.add(body.name(i), body.value(i));
                }
            }
            newRequest = request.newBuilder().method(request.method(), formBody.build()).build();
        }
        return chain.proceed(newRequest);
    }
}

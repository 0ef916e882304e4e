/*
 * Replaces a response body whose length is unknown with a ResponseBodyWrapper around it, and keeps
 * the rest of the response.
 */
package com.allarex.retrofit.interceptor;

import java.io.IOException;

import com.allarex.retrofit.multipart.ResponseBodyWrapper;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps the response body when its content length is unknown (-1).
 */
public class UnknownLengthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // OkHttp reports -1 when the length is unknown; responses with a known length pass through
        // unchanged.
        if (response.body().contentLength() == -1L) {
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.body(new ResponseBodyWrapper(response.body()));
            response = responseBuilder.build();
        }
        return response;
    }

}

/*
 * Copies every entry of the map that the ApiParams object returns from getQueryParams onto each
 * outgoing request as a header, then sends the rebuilt request on down the chain.
 */
package com.allarex.retrofit.interceptor;

import com.allarex.retrofit.ApiConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers supplied by the api params to every request.
 */
public class HeaderInterceptor implements Interceptor {

    private final ApiConfig.ApiParams signer;

    public HeaderInterceptor(ApiConfig.ApiParams signer) {
        this.signer = signer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The map is fetched again for each request, so changes to the ApiParams values apply to
        // later requests.
        Map<String, String> headers = signer.getQueryParams();

        Request originalRequest = chain.request();

        Headers.Builder headerBuilder = originalRequest.headers().newBuilder();

        for (Map.Entry<String, String> item : headers.entrySet()) {
            // set replaces any header of the same name that the request already had, rather than
            // adding a second value.
            headerBuilder.set(item.getKey(), item.getValue());
        }

        return chain.proceed(originalRequest.newBuilder().headers(headerBuilder.build()).build());
    }
}

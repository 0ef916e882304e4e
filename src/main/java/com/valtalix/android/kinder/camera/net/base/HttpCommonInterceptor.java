/*
 * Rewrites each outgoing OkHttp request so that its URL carries a fixed set of common query
 * parameters describing the app build, the channel and the device, then passes the rewritten
 * request down the chain. Most values come from the IHttpCommonParams object held by the
 * HttpCommonHelper singleton. setCommonParams must therefore run before the first request;
 * otherwise getCommonParams() returns null and the call fails with a NullPointerException. The
 * did, md and mi values come from other helpers instead.
 */
package com.valtalix.android.kinder.camera.net.base;

import android.text.TextUtils;

import com.kwai.kanas.Kanas;
import com.valtalix.android.kinder.camera.net.common.HttpCommonHelper;
import com.valtalix.android.kinder.camera.util.DeviceFingerprintUtils;
import com.valtalix.android.kinder.retrofit.RequestHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCommonInterceptor implements Interceptor {

    /**
     * These are the query parameter names as sent. The channel value goes out twice, under
     * "channel" and "ch", and the version name goes out under both "appver" and "ve".
     */
    private static final String PARAM_PF = "platform";
    private static final String PARAM_VER_NAME = "appver";
    private static final String PARAM_VER_CODE = "ver_code";
    private static final String PARAM_CHANNEL = "channel";
    private static final String PARAM_DEVICE = "device";
    private static final String PARAM_DEVICEID = "deviceId";
    private static final String PARAM_MI = "mi";

    private static final String PARAM_APP = "app";
    private static final String PARAM_VE = "ve";
    private static final String PARAM_FR = "fr";
    private static final String PARAM_OS = "os";
    private static final String PARAM_DID = "did";
    private static final String PARAM_CH = "ch";
    private static final String PARAM_UMID = "umid";
    private static final String PARAM_MD = "md";
    private static final String PARAM_ISDG = "isdg";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The builder starts from the request's own URL, so the existing path and query are kept.
        // addQueryParameter appends rather than replaces, so a name already present in the
        // original URL ends up repeated.
        HttpUrl.Builder urlBuilder = request
                .url()
                .newBuilder()
                .scheme(request.url().scheme())
                .host(request.url().host())
                .addQueryParameter(PARAM_PF, HttpCommonHelper.getInstance().getCommonParams().paramPF())
                .addQueryParameter(PARAM_VER_NAME, HttpCommonHelper.getInstance().getCommonParams().paramVerName())
                .addQueryParameter(PARAM_VER_CODE, HttpCommonHelper.getInstance().getCommonParams().paramVerCode())
                .addQueryParameter(PARAM_CHANNEL, HttpCommonHelper.getInstance().getCommonParams().paramChannel())
                .addQueryParameter(PARAM_DEVICEID, HttpCommonHelper.getInstance().getCommonParams().paramDeviceId())
                .addQueryParameter(PARAM_DEVICE, HttpCommonHelper.getInstance().getCommonParams().paramDevice())
                .addQueryParameter(PARAM_APP, "kinder")
                .addQueryParameter(PARAM_VE, HttpCommonHelper.getInstance().getCommonParams().paramVerName())
                .addQueryParameter(PARAM_FR, "ANDROID")
                .addQueryParameter(PARAM_OS, "ANDROID_" + HttpCommonHelper.getInstance().getCommonParams().paramOS())
                .addQueryParameter(PARAM_DID, Kanas.get().getConfig().deviceId())
                .addQueryParameter(PARAM_CH, HttpCommonHelper.getInstance().getCommonParams().paramChannel())
                .addQueryParameter(PARAM_UMID, HttpCommonHelper.getInstance().getCommonParams().paramUMId())
                .addQueryParameter(PARAM_MD, DeviceFingerprintUtils.getFingerprint())
        ;

        // mi is added only when the helper returns a non-empty id, so with null or "" the URL
        // simply lacks it.
        String deviceId = RequestHelper.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            urlBuilder.addQueryParameter(PARAM_MI, deviceId);
        }

        // Only the URL changes here; the method, body and headers carry over from the original
        // request.
        request = request.newBuilder()
                .method(request.method(), request.body())
                .url(urlBuilder.build())
                .build();

        return chain.proceed(request);
    }
}

/*
 * Builds request URLs and clients and runs requests synchronously. Both URL builders start from a
 * configured host URL and fall back to a fixed scheme and host chosen by the test-environment
 * flag. They then append the configured path and the given path, and buildApiUrl also adds the kpn
 * parameter. createClientBuilder and executeAndParse give synchronous callers the same timeouts as
 * FileUploadHelper and a Gson-parsed result.
 */
package com.kwai.imsdk.internal.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHelper {
    /**
     * Maps imageWidth 0 to 1, 4 to 2, 5 to 0 and any other value to -1. Only a 2 combined with
     * isOriginImage becomes 4, so (4, true) yields 4 while (0, true) stays 1.
     */
    public static int mapStatusCode(int imageWidth, boolean isOriginImage) {
        int statusCode;
        switch (imageWidth) {
            case 0:
                statusCode = 1;
                break;
            case 4:
                statusCode = 2;
                break;
            case 5:
                statusCode = 0;
                break;
            default:
                statusCode = -1;
                break;
        }
        if (statusCode == 2 && isOriginImage) {
            statusCode = 4;
        }
        return statusCode;
    }

    public static HttpUrl.Builder buildApiUrl(String api) {
        Uri uri = Uri.parse(getBaseUrl());
        HttpUrl.Builder builder =
                new HttpUrl.Builder().scheme(Optional.fromNullable(uri.getScheme()).or(KwaiIMManagerInternal.getInstance().isTestEnv() ? "http" : "https"))
                        .host(Optional.fromNullable(uri.getHost()).or(KwaiIMManagerInternal.getInstance().isTestEnv() ? "image-test.example" :
                                "image.example"));
        // Uri.getPort returns -1 when the host URL has no port, so the scheme's default port is
        // kept.
        if (uri.getPort() > 0) {
            builder.port(uri.getPort());
        }
        if (!TextUtils.isEmpty(uri.getPath())) {
            builder.addPathSegments(uri.getPath());
        }
        builder.addPathSegments(api);
        // kpn is added to every API URL, so the upload request carries it both here and as a
        // header.
        builder.addQueryParameter("kpn", KwaiIMManagerInternal.getInstance().getPlatformToken());
        return builder;
    }

    public static HttpUrl.Builder buildUploadUrl(String uploadPath) {
        // Same construction as buildApiUrl, but from the site host, with its own fallback hosts
        // and no kpn parameter.
        Uri uri = Uri.parse(ResourceManager.getSiteHost());
        HttpUrl.Builder builder =
                new HttpUrl.Builder().scheme(Optional.fromNullable(uri.getScheme()).or(KwaiIMManagerInternal.getInstance().isTestEnv() ? "http" : "https"))
                        .host(Optional.fromNullable(uri.getHost()).or(KwaiIMManagerInternal.getInstance().isTestEnv() ? "uploader-test.example" :
                                "upload.example"));
        if (uri.getPort() > 0) {
            builder.port(uri.getPort());
        }
        if (!TextUtils.isEmpty(uri.getPath())) {
            builder.addPathSegments(uri.getPath());
        }
        builder.addPathSegments(uploadPath);
        return builder;
    }

    /**
     * Unlike FileUploadHelper.createClient, this builder has no cookie jar; callers add any
     * further settings before build().
     */
    static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new IoExceptionInterceptor())
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS);
    }

    @Nullable
    public static <T> T executeAndParse(@NonNull OkHttpClient client, @NonNull Request request, @NonNull Class<T> responseClass) {
        try {
            // execute blocks the calling thread, so Android rejects this call on the main thread.
            Response response = client.newCall(request).execute();
            try {
                // Non-2xx responses, missing bodies and IOException all return null; the finally
                // block closes the body whether or not parsing ran.
                if (response.isSuccessful() && response.body() != null) {
                    return GsonUtil.fromJson(response.body().string(), responseClass);
                }
            } finally {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        } catch (IOException e) {
            MyLog.error(e);
        }
        return null;
    }

    @NonNull
    public static String getBaseUrl() {
        // Returns ResourceManager.getImageHost; buildApiUrl treats it as a URL whose scheme, host,
        // port and path may each be missing.
        return ResourceManager.getImageHost();
    }
}

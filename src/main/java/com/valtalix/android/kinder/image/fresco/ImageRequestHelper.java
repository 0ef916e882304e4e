/*
 * Turns URL strings or CDNUrl arrays into Fresco ImageRequests, dropping any URL whose builder
 * cannot be created instead of failing. Each URL goes through buildRequestBuilder, which may swap
 * in a local file named by the URL fragment. A request gets ResizeOptions only when both target
 * dimensions are positive, and null input yields an empty array.
 */
package com.valtalix.android.kinder.image.fresco;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.valtalix.android.kinder.model.CDNUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageRequestHelper {

    /**
     * 构建失败忽略，无错误抛出
     */
    @NonNull
    public static ImageRequest[] toImageRequests(@Nullable CDNUrl[] urls) {
        return toImageRequests(urls, 0, 0);
    }

    @NonNull
    public static ImageRequest[] toImageRequests(@Nullable CDNUrl[] urls, int width, int height) {
        // CDNUrl entries are flattened to their URL strings, so they follow the same skip rules as
        // plain strings.
        return urls == null ? new ImageRequest[0] : toImageRequests(toUrlStrings(urls), width, height);
    }


    /**
     * 构建失败忽略，无错误抛出
     */
    @NonNull
    public static ImageRequest[] toImageRequests(@Nullable Iterable<String> urls) {
        return toImageRequests(urls, 0, 0);
    }

    /**
     * 构建失败忽略，无错误抛出
     */
    @NonNull
    public static ImageRequest[] toImageRequests(@Nullable Iterable<String> urls, int width, int height) {
        if (urls == null) {
            return new ImageRequest[0];
        } else {
            List<ImageRequest> requests = new ArrayList<>();
            ImageRequestBuilder builder;
            for (String url : urls) {
                builder = buildRequestBuilder(url);
                if (builder != null) {
                    // A zero or negative side, as the overloads without sizes pass, leaves the
                    // request without ResizeOptions; for example, 300 by 0 sets no resize.
                    if (width > 0 && height > 0) {
                        builder.setResizeOptions(new ResizeOptions(width, height));
                    }
                    requests.add(builder.build());
                }
            }

            ImageRequest[] array = new ImageRequest[requests.size()];
            requests.toArray(array);
            return array;
        }
    }

    private static List<String> toUrlStrings(CDNUrl[] urls) {
        List<String> list = new ArrayList<>();
        for (CDNUrl url : urls) {
            list.add(url.getUrl());
        }
        return list;
    }

    @Nullable
    public static ImageRequestBuilder buildRequestBuilder(String url) {
        ImageRequestBuilder builder = null;
        try {
            Uri uri = Uri.parse(url);
            String fragment = uri.getFragment();
            if (!TextUtils.isEmpty(fragment)) {
                File file = new File(fragment);
                // File.length() is 0 for a missing or empty file, so the fragment path replaces
                // the parsed URI only when that file has content. Otherwise the original URI,
                // fragment included, is used.
                if (file.length() > 0) {
                    uri = Uri.fromFile(file);
                }
            }
            builder = ImageRequestBuilder.newBuilderWithSource(uri);
        } catch (Exception e) {
            //忽略无法解析的地址
        }
        // Stays null when parsing or builder creation threw, and toImageRequests treats a null
        // builder as a URL to skip.
        return builder;
    }

}

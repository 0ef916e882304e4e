/*
 * Builds Fresco cache keys for the decoded, postprocessed and encoded caches so that requests for
 * the same image share entries. Every key starts from normalizeUri. That method takes a
 * KeyedImageRequest's own URI string, or else the source URI with tag-prefixed and value-less
 * query parameters removed. The decoded keys add resize, rotation and decode options, the
 * postprocessed key adds the postprocessor's key and class name as well, and the encoded key adds
 * only the caller context.
 */
package com.valtalix.android.kinder.image.fresco;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.kwai.sdk.libkpg.support.CacheKeyWithObject;
import com.valtalix.android.kinder.image.KeyedImageRequest;
import com.velbeno.utility.StringUtils;

public class ImageCacheKeyFactory implements CacheKeyFactory {
    @Override
    public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
        // The two nulls leave out the postprocessor fields, so for a request without a
        // postprocessor this builds the same field values as getPostprocessedBitmapCacheKey.
        return new BitmapMemoryCacheKey(
                normalizeUri(request),
                request.getResizeOptions(),
                request.getRotationOptions(),
                request.getImageDecodeOptions(),
                null,
                null,
                callerContext
        );
    }

    @Override
    public CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
        CacheKey postProcKey;
        String postProcName;
        CacheKey cacheKey;

        com.facebook.imagepipeline.request.Postprocessor postprocessor = request.getPostprocessor();
        if (postprocessor != null) {
            postProcKey = postprocessor.getPostprocessorCacheKey();
            // The class name goes into the key beside the postprocessor's own key, so two
            // postprocessor classes that return equal keys are still kept apart.
            postProcName = postprocessor.getClass().getName();
        } else {
            postProcKey = null;
            postProcName = null;
        }

        cacheKey =
                new BitmapMemoryCacheKey(
                        normalizeUri(request),
                        request.getResizeOptions(),
                        request.getRotationOptions(),
                        request.getImageDecodeOptions(),
                        postProcKey,
                        postProcName,
                        callerContext
                );

        return cacheKey;
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, @Nullable Object callerContext) {
        return getEncodedCacheKey(request, request.getSourceUri(), callerContext);
    }

    @Override
    public CacheKey getEncodedCacheKey(ImageRequest request, Uri mainUri, @Nullable Object callerContext) {
        // Resize, rotation and decode options are left out, so every variant of one normalized URI
        // shares a single encoded entry.
        return new CacheKeyWithObject(
                normalizeUri(request),
                callerContext
        );
    }

    private String normalizeUri(ImageRequest request) {
        String uri;
        if (request instanceof KeyedImageRequest) {
            KeyedImageRequest keyedImageRequest = (KeyedImageRequest) request;
            uri = keyedImageRequest.getUriString();
        } else {
            uri = request.getSourceUri().toString();

            // 若请求带参数，去除以 tag 开头的参数，保留其他参数
            Uri hllUri = Uri.parse(uri);
            String query = hllUri.getEncodedQuery();
            // Example: path?tag=1&w=200&tagid=3&flag becomes path?w=200. Both tag-prefixed names
            // are removed, and flag, having no '=', splits to one element and fails the length
            // check. A pair such as =v, with an empty name, is kept.
            if (!StringUtils.isEmpty(query)) {
                Uri.Builder newUriBuilder = hllUri.buildUpon();
                newUriBuilder.clearQuery();//先清除所有参数 再根据条件重新设置

                String[] params = query.split("&");
                for (int i = 0; i < params.length; i++) {
                    if (!StringUtils.isEmpty(params[i])) {
                        String[] array = params[i].split("=");
                        if (array.length > 1 && (StringUtils.isEmpty(array[0]) || !array[0].startsWith("tag"))) {
                            // Names and values are decoded here and re-encoded by the builder, so
                            // the rebuilt query may not match the original text byte for byte. The
                            // fragment survives because only the query was cleared.
                            newUriBuilder.appendQueryParameter(Uri.decode(array[0]), Uri.decode(array[1]));
                        }
                    }
                }
                uri = newUriBuilder.build().toString();
            }
        }
        return uri;
    }
}

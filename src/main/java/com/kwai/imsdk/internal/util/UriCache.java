/*
 * Holds one process-wide map from message keys to Uris. Keys come from
 * MessageUtils.buildMessageKey, with an optional suffix appended. getOriginalUri reads the key
 * ending in "_original", so it finds only Uris stored by putUriWithSuffix with that suffix, while
 * putUri and getUri use the bare key. Storing again under the same key replaces the old Uri.
 */
package com.kwai.imsdk.internal.util;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.HashMap;
import java.util.Map;

public class UriCache {

    private final Map<String, Uri> uriMap;

    private static final UriCache INSTANCE = new UriCache();

    public static UriCache getInstance(){
        return INSTANCE;
    }

    private UriCache(){
        uriMap = new HashMap<>();
    }

    /**
     * 将消息和给定后缀对应的uri存入
     * @param message 消息
     * @param suffix 后缀
     * @param uri uri
     */
    public void putUriWithSuffix(final ChatMessage message, String suffix, Uri uri){
        String key = MessageUtils.buildMessageKey(message) + suffix;
        uriMap.put(key, uri);
    }

    /**
     * 将消息和它的uri存入，用来获取
     *
     * @param message 消息
     * @param uri uri
     */
    public void putUri(final ChatMessage message, Uri uri){
        // 将消息的唯一标识和uri做一下映射
        String key = MessageUtils.buildMessageKey(message);
        uriMap.put(key, uri);
    }

    @Nullable
    public Uri getOriginalUri(final ChatMessage message){
        String key = MessageUtils.buildMessageKey(message) + "_original";
        return uriMap.get(key);
    }

    @Nullable
    public Uri getUri(final ChatMessage message){
        String key = MessageUtils.buildMessageKey(message);
        return uriMap.get(key);
    }
}

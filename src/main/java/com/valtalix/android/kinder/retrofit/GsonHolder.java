package com.valtalix.android.kinder.retrofit;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.model.ApiResponseDeserializer;
import com.allarex.retrofit.model.ApiResponseSerializer;
import com.smile.gifmaker.mvps.utils.AutoSyncHelper;
import com.smile.gifmaker.mvps.utils.TypedHolder;
import com.valtalix.android.kinder.common.webview.MapTypeAdapter;
import com.valtalix.android.kinder.message.model.CustomMsgDeserializer;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.retrofit.adapter.EnumTypeAdapterFactory;
import com.valtalix.android.kinder.retrofit.adapter.InitializableAdapterFactory;

import java.util.Map;

/**
 * Shared Gson instances; the retrofit configs hand out exclusionGson.
 */
public final class GsonHolder {
    public static final Gson defaultGson = new GsonBuilder()
            .d()
            .a(new EnumTypeAdapterFactory())
            .c()
            .d()
            .e();


    public static final Gson exclusionGson =
            new GsonBuilder()
                    .a(ApiResponse.class, new ApiResponseDeserializer())
                    .a(ApiResponse.class, new ApiResponseSerializer())
                    .a(CustomMsgModel.class, new CustomMsgDeserializer())
                    .a(new InitializableAdapterFactory())
                    .a(new EnumTypeAdapterFactory())
                    .d()
                    .c()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes field) {
                            return false;
                        }

                        // Any field whose declared type is AutoSyncHelper or TypedHolder is left
                        // out when reading and writing. No field is ever skipped by name.
                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            if (clazz == AutoSyncHelper.class
                                    || clazz == TypedHolder.class) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .e();

    /**
     * Registers only the Map adapter on top of the defaults.
     */
    public static final Gson mapGson = new GsonBuilder()
            .a(Map.class, new MapTypeAdapter())
            .e();

}

/*
 * Holds the shared Gson instances: a plain default, one for API responses and stored models with
 * extra adapters and class exclusions, and one with a Map adapter. The remaining fields are
 * aliases for the first two, so callers that use different names share the same configured
 * objects.
 */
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

public final class GsonHolder {
    /**
     * Writes characters such as < and > unescaped, writes NaN and Infinity instead of throwing on
     * them, and sends enums through EnumTypeAdapterFactory.
     */
    public static final Gson defaultGson = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();


    /**
     * Both API configs return this from getGson, so every API response is parsed with these
     * adapters and exclusions.
     */
    public static final Gson exclusionGson =
            new GsonBuilder()
                    .registerTypeAdapter(ApiResponse.class, new ApiResponseDeserializer())
                    .registerTypeAdapter(ApiResponse.class, new ApiResponseSerializer())
                    .registerTypeAdapter(CustomMsgModel.class, new CustomMsgDeserializer())
                    .registerTypeAdapterFactory(new InitializableAdapterFactory())
                    .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
                    .disableHtmlEscaping()
                    .serializeSpecialFloatingPointValues()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes field) {
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            // Compared with ==, so only these exact classes are skipped and their
                            // subclasses are not; a field or value of either type is left out when
                            // writing and when reading. shouldSkipField never skips anything.
                            if (clazz == AutoSyncHelper.class
                                    || clazz == TypedHolder.class) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .create();

    /**
     * Carries only the Map adapter; HTML escaping stays on and the enum factory is not registered
     * here.
     */
    public static final Gson mapGson = new GsonBuilder()
            .registerTypeAdapter(Map.class, new MapTypeAdapter())
            .create();

    /**
     * The names the callers use: plain conversions and logs take the default instance, models
     * kept in preferences the exclusion one.
     */
    public static final Gson JsonHelper = defaultGson;
    public static final Gson JsonUtil = defaultGson;
    public static final Gson gson = defaultGson;
    /**
     * modelGson and serializer are the same object as exclusionGson, the instance the API configs
     * hand to Retrofit.
     */
    public static final Gson modelGson = exclusionGson;
    public static final Gson serializer = exclusionGson;

}

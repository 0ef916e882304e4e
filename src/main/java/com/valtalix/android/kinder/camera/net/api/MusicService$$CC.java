/*
 * Supplies canned music responses without any network call. Each method parses a fixed JSON string
 * into a typed BaseResponse and wraps the result in a single-item Observable. The return types
 * match those of MusicService's category and feed GETs.
 */
package com.valtalix.android.kinder.camera.net.api;

import android.content.Context;

import com.valtalix.android.kinder.camera.manager.json.GsonJson;
import com.valtalix.android.kinder.camera.manager.json.TypeBuilder;
import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MusicCategoryData;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * Holds static helpers only; being abstract, it can't be instantiated directly.
 */
public abstract class MusicService$$CC {
    /**
     * context is never read. The JSON is parsed when this method is called, before anything
     * subscribes, because Java evaluates the argument of Observable.just first.
     */
    public static Observable<BaseResponse<MusicCategoryData>> mockMusicCategoryData$$STATIC$$(Context context) {
        //mock数据
        TypeBuilder builder = TypeBuilder.newInstance(BaseResponse.class);
        // Adding MusicCategoryData as the type argument gives Gson the full
        // BaseResponse<MusicCategoryData> type, so the data field is parsed into that class rather
        // than into a generic map.
        builder.addTypeParam(MusicCategoryData.class);
        Type type = builder.build();
        // Two channels carrying only a name, with status 0 and message ok; the channels have no id
        // field, so this mock supplies no channelId for feed requests.
        String response = "{\n" +
                "  \"data\": {\n" +
                "    \"channels\": [\n" +
                "      {\n" +
                "        \"name\": \"推荐\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"时尚\"\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"status\": 0,\n" +
                "  \"message\": \"ok\"\n" +
                "}";
        // The cast is unchecked because the generic type exists only at runtime in type;
        // Observable.just then emits this one response and completes.
        return Observable.just((BaseResponse<MusicCategoryData>) GsonJson.getInstance().fromJson(response, type));
    }

    /**
     * Returns the same fixed page of feeds every time, since it takes no channel or cursor
     * argument.
     */
    public static Observable<BaseResponse<MusicData>> mockMusicData$$STATIC$$(Context context) {
        //mock数据
        TypeBuilder builder = TypeBuilder.newInstance(BaseResponse.class);
        // The same typing step as in the category mock, now with MusicData, so the feeds land in
        // their declared class.
        builder.addTypeParam(MusicData.class);
        Type type = builder.build();
        // Four feeds that share one cover image and one category and differ in vid, title and mp3
        // link, plus a nextCursor of "10"; status 0 and message ok match the category mock.
        String response = "{\n" +
                "  \"data\": {\n" +
                "    \"feeds\": [\n" +
                "      {\n" +
                "        \"vid\": \"127391231\",\n" +
                "        \"musicName\": \"夏天的风1\",\n" +
                "        \"artistName\": \"林小雨\",\n" +
                "        \"coverImg\": \"http://video.camera.example/media/63e2c7bb2cac44db832de87c22aac7a3\",\n" +
                "        \"category\": \"时尚\",\n" +
                "        \"mp3\": \"http://video.camera.example/media/21a41fcd6e9640cda82c89e237c14f5c\"  \n" +
                "      },\n" +
                "      {\n" +
                "        \"vid\": \"127391232\",\n" +
                "        \"musicName\": \"夏天的风2\",\n" +
                "        \"artistName\": \"林小雨\",\n" +
                "        \"coverImg\": \"http://video.camera.example/media/63e2c7bb2cac44db832de87c22aac7a3\",\n" +
                "        \"category\": \"时尚\",\n" +
                "        \"mp3\": \"http://video.camera.example/media/3e901b7e869747e3a5aaccd5fa972889\"  \n" +
                "      },\n" +
                "      {\n" +
                "        \"vid\": \"127391233\",\n" +
                "        \"musicName\": \"夏天的风3\",\n" +
                "        \"artistName\": \"林小雨\",\n" +
                "        \"coverImg\": \"http://video.camera.example/media/63e2c7bb2cac44db832de87c22aac7a3\",\n" +
                "        \"category\": \"时尚\",\n" +
                "        \"mp3\": \"http://video.camera.example/media/b7e48e5c79f640fcaea32444771ce685\"  \n" +
                "      },\n" +
                "      {\n" +
                "        \"vid\": \"127391234\",\n" +
                "        \"musicName\": \"夏天的风4\",\n" +
                "        \"artistName\": \"林小雨\",\n" +
                "        \"coverImg\": \"http://video.camera.example/media/63e2c7bb2cac44db832de87c22aac7a3\",\n" +
                "        \"category\": \"时尚\",\n" +
                "        \"mp3\": \"http://video.camera.example/media/3657bd8565654380944adae236468d9u\"    \n" +
                "      }\n" +
                "    ],\n" +
                "    \"nextCursor\": \"10\"\n" +
                "  },\n" +
                "  \"status\": 0,\n" +
                "  \"message\": \"ok\"\n" +
                "}";
        // Every subscriber receives this one parsed object, so a change one subscriber makes to it
        // is seen by later ones.
        return Observable.just((BaseResponse<MusicData>) GsonJson.getInstance().fromJson(response, type));
    }
}

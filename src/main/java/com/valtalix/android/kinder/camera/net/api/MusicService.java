/*
 * Declares the Retrofit music endpoints: category-list, hot-feed and per-channel-feed GETs, each
 * taking a caller-supplied URL, plus a feedback POST whose Gson-serialized body is a
 * FeedbackEntity.
 */
package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MusicCategoryData;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MusicService {

    String KEY_CHANNEL_ID = "channelId";
    String KEY_CURSOR = "cursor";

    String VALUE_ACTION_USED = "USED";

    @GET
    Observable<BaseResponse<MusicCategoryData>> getMusicCategoryData(@Url String url);

    @GET
    Observable<BaseResponse<MusicData>> getHotMusicFeedListData(@Url String url);

    /**
     * channelId and cursor become query parameters named by the constants above; Retrofit leaves
     * out any parameter whose value is null.
     */
    @GET
    Observable<BaseResponse<MusicData>> getMusicFeedListData(@Url String url, @Query(KEY_CHANNEL_ID) String query, @Query(KEY_CURSOR) String cursor);

    @POST
    Observable<BaseResponse<Object>> feedbackMusic(@Url String url, @Body FeedbackEntity entity);

    /**
     * Gson writes the three package-private fields under their own names, with action set, for
     * example, to VALUE_ACTION_USED.
     */
    class FeedbackEntity {
        String channelId;
        String vid;
        String action;

        public FeedbackEntity(String channelId, String vid, String action) {
            this.channelId = channelId;
            this.vid = vid;
            this.action = action;
        }
    }

}

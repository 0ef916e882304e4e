/*
 * Second Retrofit interface, covering feed like, favorite and delete actions, group listing, media
 * decode settings and music lists. The action calls post a JsonObject body and return ApiResponse;
 * the decode and music calls return BaseResponse. Paths starting with a slash resolve from the
 * host root and drop any path in the base URL, while the rest resolve under it.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.google.gson.JsonObject;
import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.DecodeConfigData;
import com.valtalix.android.kinder.camera.net.response.data.MusicCategoryData;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;
import com.velbeno.retrofit.model.ActionResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface KwaiApiService2 {

    /**
     * 点赞
     */
    @POST("/feed-server/api/v1/like")
    Observable<ApiResponse<ActionResponse>> like(@Body JsonObject jsonObject);

    /**
     * 取消点赞
     */
    @POST("/feed-server/api/v1/unLike")
    Observable<ApiResponse<ActionResponse>> unlike(@Body JsonObject jsonObject);

    /**
     * 收藏
     */
    @POST("/feed-server/api/v1/favorite")
    Observable<ApiResponse<ActionResponse>> favorite(@Body JsonObject jsonObject);

    /**
     * 取消收藏
     */
    @POST("/feed-server/api/v1/unfavorite")
    Observable<ApiResponse<ActionResponse>> unfavorite(@Body JsonObject jsonObject);

    /**
     * 删除动态
     */
    @POST("/feed-server/api/v1/feed/delete")
    Observable<ApiResponse<ActionResponse>> deleteFeed(@Body JsonObject jsonObject);

    /**
     * Fetches the groups list with an untyped Object payload that callers must inspect.
     */
    @GET("feed-server/api/v1/groups")
    Observable<ApiResponse<Object>> field();

    /**
     * Sends the four device strings as query parameters; Retrofit leaves any null argument out of
     * the URL.
     */
    @GET("feed-server/api/v1/media/decode")
    Observable<BaseResponse<DecodeConfigData>> getDecodeData(@Query("sdkVersion") String sdkVersion,@Query("deviceModel") String deviceModel,
                                                              @Query("deviceBrand") String deviceBrand,@Query("boardPlatform")String boardPlatform);

    //    音乐列表
    @GET("feed-server/api/v1/music/hot")
    Observable<BaseResponse<MusicData>> getHotMusicFeedListData();

    //    音乐分类
    @GET("feed-server/api/v1/music/channels")
    Observable<BaseResponse<MusicCategoryData>> getMusicCategoryData();

    //    分类音乐
    @GET("feed-server/api/v1/music/feeds")
    Observable<BaseResponse<MusicData>> getMusicFeedListData(@Query("channelId") String channelId,
                                                              @Query("cursor") String cursor);

}

package com.valtalix.android.kinder.retrofit.service;

import com.google.gson.m;
import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.DecodeConfigData;
import com.valtalix.android.kinder.camera.net.response.data.MusicCategoryData;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;
import com.velbeno.retrofit.model.ActionResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.q;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The like, favorite and delete paths start with a slash and resolve from the host root, bypassing
 * any path in the base URL; the rest are relative.
 */
public interface KwaiApiService2 {

    /**
     * 点赞
     */
    @POST("/feed-server/api/v1/like")
    q<ApiResponse<ActionResponse>> like(@Body m jsonObject);

    /**
     * 取消点赞
     */
    @POST("/feed-server/api/v1/unLike")
    q<ApiResponse<ActionResponse>> unlike(@Body m jsonObject);

    /**
     * 收藏
     */
    @POST("/feed-server/api/v1/favorite")
    q<ApiResponse<ActionResponse>> favorite(@Body m jsonObject);

    /**
     * 取消收藏
     */
    @POST("/feed-server/api/v1/unfavorite")
    q<ApiResponse<ActionResponse>> unfavorite(@Body m jsonObject);

    /**
     * 删除动态
     */
    @POST("/feed-server/api/v1/feed/delete")
    q<ApiResponse<ActionResponse>> deleteFeed(@Body m jsonObject);

    /**
     * Data is typed as Object, so Gson returns generic structures.
     */
    @GET("feed-server/api/v1/groups")
    q<ApiResponse<Object>> field();

    /**
     * Device details go as query parameters; any null argument is left out of the URL.
     */
    @GET("feed-server/api/v1/media/decode")
    q<BaseResponse<DecodeConfigData>> getDecodeData(@Query("sdkVersion") String sdkVersion,@Query("deviceModel") String deviceModel,
                                                              @Query("deviceBrand") String deviceBrand,@Query("boardPlatform")String boardPlatform);

    //    音乐列表
    @GET("feed-server/api/v1/music/hot")
    q<BaseResponse<MusicData>> getHotMusicFeedListData();

    //    音乐分类
    @GET("feed-server/api/v1/music/channels")
    q<BaseResponse<MusicCategoryData>> getMusicCategoryData();

    //    分类音乐
    @GET("feed-server/api/v1/music/feeds")
    q<BaseResponse<MusicData>> getMusicFeedListData(@Query("channelId") String channelId,
                                                              @Query("cursor") String cursor);

}

/*
 * Declares the Retrofit endpoints for live-stream features: follow status and following, followed
 * and recommended live lists, comments, likes, gifts, stream status, user info, play events and
 * tab switches. Each method returns an RxJava Observable of ApiResponse, so the request is built
 * from the annotations and sent only when a caller subscribes. The paths have no leading slash, so
 * Retrofit resolves them under the path of the configured base URL. GET methods send their
 * arguments as query parameters, form-encoded POSTs send them as form fields, and sendGift sends a
 * serialized body.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.liveroom.action.FollowResponse;
import com.valtalix.android.kinder.liveroom.action.GetKwaiInfoResponse;
import com.valtalix.android.kinder.liveroom.action.LiveStatusResponse;
import com.valtalix.android.kinder.liveroom.gift.SendRequest;
import com.valtalix.android.kinder.liveroom.gift.SendResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveKwaiApiService {
    @GET("kinder-server/api/v1/live/getFollowStatus")
    Observable<ApiResponse<FollowResponse>> getFollowStatus(@Query("authorId") String kwaiUid);

    /**
     * The Java parameter kwaiUid goes out as the form field authorId, and booleans and numbers are
     * sent in their string form, so follow becomes "true" or "false".
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/live/follow")
    Observable<ApiResponse<ActionResponse>> followAnchor(@Field("authorId") long kwaiUid,
                                                @Field("follow") boolean follow,
                                                @Field("fromPage") int fromPage,
                                                @Field("streamId") String streamId);

    @GET("kinder-server/api/v1/live/getFollowLiveList")
    Observable<ApiResponse<LiveListResponse>> followLiveList(@Query("cnt") int pageSize,
                                                    @Query("cursor") String cursor);

    @GET("kinder-server/api/v1/live/getFollowList")
    Observable<ApiResponse<LiveListResponse>> followList(@Query("cnt") int pageSize,
                                                @Query("cursor") String cursor);

    /**
     * Both ids are sent: the parameter kwaiUid goes out as authorId and liveOwnerId goes out as
     * kwaiUid. Callers must pass them by position, not by wire field name.
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/live/comment")
    Observable<ApiResponse<ActionResponse>> liveComment(@Field("authorId") long kwaiUid,
                                               @Field("streamId") String streamId,
                                               @Field("kwaiUid") long liveOwnerId,
                                               @Field("content") String content);

    /**
     * This uses the same id mapping as liveComment, and count and intervalMs travel together in
     * one request.
     */
    @FormUrlEncoded
    @POST("kinder-server/api/v1/live/like")
    Observable<ApiResponse<ActionResponse>> liveLike(@Field("authorId") long kwaiUid,
                                            @Field("streamId") String streamId,
                                            @Field("kwaiUid") long liveOwnerId,
                                            @Field("count") int count,
                                            @Field("intervalMs") long intervalMs);

    /**
     * This is the only endpoint with a request body and it is not form-encoded, so SendRequest is
     * written by whichever converter the Retrofit instance was built with.
     */
    @POST("kinder-server/api/v1/live/sendGift")
    Observable<ApiResponse<SendResponse>> sendGift(@Body SendRequest request);

    @GET("kinder-server/api/v1/live/liveStatus")
    Observable<ApiResponse<LiveStatusResponse>> liveStatus(@Query("streamId") String streamId);

    @GET("kinder-server/api/v1/live/getKwaiInfo")
    Observable<ApiResponse<GetKwaiInfoResponse>> getKwaiInfo(@Query("kwaiUid") long kwaiUid);

    @GET("kinder-server/api/v1/live/reco")
    Observable<ApiResponse<LiveListResponse>> liveRecoList(@Query("type") int type,
                                                  @Query("cursor") String cursor,
                                                  @Query("autoLoad") int autoLoad,
                                                  @Query("liveTab") boolean liveTab);

    @FormUrlEncoded
    @POST("kinder-server/api/v1/live/playEvent")
    Observable<ApiResponse<ActionResponse>> playEvent(@Field("authorId") long kwaiUid,
                                             @Field("streamId") String streamId,
                                             @Field("duration") long duration,
                                             @Field("location") String location,
                                             @Field("audienceCount") int audienceCount,
                                             @Field("liveTag") String liveTag,
                                             @Field("fromPage") int fromPage,
                                             @Field("type") String type);

    @GET("kinder-server/api/v1/live/tabSwitch")
    Observable<ApiResponse<ActionResponse>> tabSwitch(@Query("tab") String tabSwitchTime);

}

/*
 * Declares the Retrofit endpoints for a live room's top users, watching users and gift lists, each
 * returning an RxJava Observable of ApiResponse.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.liveroom.action.GiftListResponse;
import com.valtalix.android.kinder.liveroom.action.QLiveWatchingUsersResponse;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUsersResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveSdkApiService {
    /**
     * These paths start with a slash, so Retrofit resolves them from the host of the base URL and
     * ignores any path part of that URL, unlike the relative paths in LiveKwaiApiService.
     */
    @GET("/api/partner/live/topUsers")
    Observable<ApiResponse<LiveTopUsersResponse>> getTopUsers(
            @Query("liveStreamId") String liveStreamId);

    @GET("/api/partner/live/watchingUsers")
    Observable<ApiResponse<QLiveWatchingUsersResponse>> getWatchingUsers(
            @Query("liveStreamId") String liveStreamId,
            @Query("sequenceId") int sequenceId,
            @Query("kshp") String kshp);

    @GET("/api/partner/live/gift/all")
    Observable<ApiResponse<GiftListResponse>> allGiftList();

    @GET("/api/partner/live/gift/list")
    Observable<ApiResponse<GiftListResponse>> giftList(@Query("liveStreamId") String liveStreamId);
}

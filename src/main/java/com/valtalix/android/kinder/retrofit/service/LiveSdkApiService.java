package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.liveroom.action.GiftListResponse;
import com.valtalix.android.kinder.liveroom.action.QLiveWatchingUsersResponse;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUsersResponse;

import io.reactivex.q;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * These paths start with "/", unlike LiveKwaiApiService. Every lookup is keyed by liveStreamId
 * except allGiftList.
 */
public interface LiveSdkApiService {
    @f(a = "/api/partner/live/topUsers")
    q<ApiResponse<LiveTopUsersResponse>> getTopUsers(
            @t(a = "liveStreamId") String liveStreamId);

    @f(a = "/api/partner/live/watchingUsers")
    q<ApiResponse<QLiveWatchingUsersResponse>> getWatchingUsers(
            @t(a = "liveStreamId") String liveStreamId,
            @t(a = "sequenceId") int sequenceId,
            @t(a = "kshp") String kshp);

    @f(a = "/api/partner/live/gift/all")
    q<ApiResponse<GiftListResponse>> allGiftList();

    /**
     * Per-stream gift list. allGiftList takes no stream.
     */
    @f(a = "/api/partner/live/gift/list")
    q<ApiResponse<GiftListResponse>> giftList(@t(a = "liveStreamId") String liveStreamId);
}

package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.liveroom.action.FollowResponse;
import com.valtalix.android.kinder.liveroom.action.GetKwaiInfoResponse;
import com.valtalix.android.kinder.liveroom.action.LiveStatusResponse;
import com.valtalix.android.kinder.liveroom.gift.SendRequest;
import com.valtalix.android.kinder.liveroom.gift.SendResponse;

import io.reactivex.q;

import retrofit2.b.a_2;
import retrofit2.b.c_2;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Every path here is relative, with no leading slash, and starts with
 * "kinder-server/api/v1/live/". Every call returns an ApiResponse wrapper around the typed body.
 */
public interface LiveKwaiApiService {
    @f(a = "kinder-server/api/v1/live/getFollowStatus")
    q<ApiResponse<FollowResponse>> getFollowStatus(@t(a = "authorId") String kwaiUid);

    /**
     * Java parameter names differ from the wire keys: kwaiUid is sent as "authorId".
     */
    @e
    @o(a = "kinder-server/api/v1/live/follow")
    q<ApiResponse<ActionResponse>> followAnchor(@c_2(a = "authorId") long kwaiUid,
                                                @c_2(a = "follow") boolean follow,
                                                @c_2(a = "fromPage") int fromPage,
                                                @c_2(a = "streamId") String streamId);

    @f(a = "kinder-server/api/v1/live/getFollowLiveList")
    q<ApiResponse<LiveListResponse>> followLiveList(@t(a = "cnt") int pageSize,
                                                    @t(a = "cursor") String cursor);

    @f(a = "kinder-server/api/v1/live/getFollowList")
    q<ApiResponse<LiveListResponse>> followList(@t(a = "cnt") int pageSize,
                                                @t(a = "cursor") String cursor);

    @e
    @o(a = "kinder-server/api/v1/live/comment")
    q<ApiResponse<ActionResponse>> liveComment(@c_2(a = "authorId") long kwaiUid,
                                               @c_2(a = "streamId") String streamId,
                                               @c_2(a = "kwaiUid") long liveOwnerId,
                                               @c_2(a = "content") String content);

    @e
    @o(a = "kinder-server/api/v1/live/like")
    q<ApiResponse<ActionResponse>> liveLike(@c_2(a = "authorId") long kwaiUid,
                                            @c_2(a = "streamId") String streamId,
                                            @c_2(a = "kwaiUid") long liveOwnerId,
                                            @c_2(a = "count") int count,
                                            @c_2(a = "intervalMs") long intervalMs);

    /**
     * Unlike the other writes here, the whole SendRequest goes as one body instead of separate
     * fields.
     */
    @o(a = "kinder-server/api/v1/live/sendGift")
    q<ApiResponse<SendResponse>> sendGift(@a_2 SendRequest request);

    @f(a = "kinder-server/api/v1/live/liveStatus")
    q<ApiResponse<LiveStatusResponse>> liveStatus(@t(a = "streamId") String streamId);

    @f(a = "kinder-server/api/v1/live/getKwaiInfo")
    q<ApiResponse<GetKwaiInfoResponse>> getKwaiInfo(@t(a = "kwaiUid") long kwaiUid);

    @f(a = "kinder-server/api/v1/live/reco")
    q<ApiResponse<LiveListResponse>> liveRecoList(@t(a = "type") int type,
                                                  @t(a = "cursor") String cursor,
                                                  @t(a = "autoLoad") int autoLoad,
                                                  @t(a = "liveTab") boolean liveTab);

    @e
    @o(a = "kinder-server/api/v1/live/playEvent")
    q<ApiResponse<ActionResponse>> playEvent(@c_2(a = "authorId") long kwaiUid,
                                             @c_2(a = "streamId") String streamId,
                                             @c_2(a = "duration") long duration,
                                             @c_2(a = "location") String location,
                                             @c_2(a = "audienceCount") int audienceCount,
                                             @c_2(a = "liveTag") String liveTag,
                                             @c_2(a = "fromPage") int fromPage,
                                             @c_2(a = "type") String type);

    /**
     * The value sent under the key "tab" is tabSwitchTime.
     */
    @f(a = "kinder-server/api/v1/live/tabSwitch")
    q<ApiResponse<ActionResponse>> tabSwitch(@t(a = "tab") String tabSwitchTime);

}

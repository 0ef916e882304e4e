package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MusicCategoryData;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;

import io.reactivex.q;

import retrofit2.b.a_2;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b.x;

public interface MusicService {

    /**
     * Query names used by getMusicFeedListData.
     */
    String KEY_CHANNEL_ID = "channelId";
    String KEY_CURSOR = "cursor";

    /**
     * A value for FeedbackEntity.action.
     */
    String VALUE_ACTION_USED = "USED";

    @f
    q<BaseResponse<MusicCategoryData>> getMusicCategoryData(@x String url);

    @f
    q<BaseResponse<MusicData>> getHotMusicFeedListData(@x String url);

    @f
    q<BaseResponse<MusicData>> getMusicFeedListData(@x String url, @t(a = KEY_CHANNEL_ID) String query, @t(a = KEY_CURSOR) String cursor);

    @o
    q<BaseResponse<Object>> feedbackMusic(@x String url, @a_2 FeedbackEntity entity);

    /**
     * Request body for feedbackMusic. It carries the channel, the music vid and the action, such
     * as VALUE_ACTION_USED.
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

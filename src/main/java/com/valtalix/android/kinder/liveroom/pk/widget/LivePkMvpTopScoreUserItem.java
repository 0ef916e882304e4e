/*
 * Shows one score user's avatar in a 20 dp square and reports taps on the whole item to the
 * listener given at bind.
 */
package com.valtalix.android.kinder.liveroom.pk.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kuaishou.livestream.message.nano.LivePkMessages;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.image.KwaiImageView;

/**
 * One of the viewers who gave most to an anchor in a PK; a tap opens their card.
 */
public class LivePkMvpTopScoreUserItem extends FrameLayout {

    public interface ScoreUserItemClickListener {
        void onScoreUserItemClick(View view, UserInfo userInfo);
    }

    private final KwaiImageView avatarView;

    public LivePkMvpTopScoreUserItem(Context context) {
        super(context);
        avatarView = new KwaiImageView(context);
        int size = ScreenUtils.dpToPx(20.0F);
        addView(avatarView, new LayoutParams(size, size));
    }

    void bind(LivePkMessages.PkScoreUser scoreUser, ScoreUserItemClickListener listener) {
        // The code allows this conversion to give null; the avatar then binds a null url and taps
        // are ignored.
        UserInfo user = UserInfo.convertFromProto(scoreUser.user);
        // Binds at the layout size set in the constructor.
        avatarView.bindUrl(user != null ? user.mHeadUrl : null, avatarView.getLayoutParams().width,
                avatarView.getLayoutParams().height);
        // Each bind replaces the click listener, so a rebound item reports only its latest user.
        setOnClickListener(v -> {
            if (listener != null && user != null) {
                listener.onScoreUserItemClick(v, user);
            }
        });
    }
}

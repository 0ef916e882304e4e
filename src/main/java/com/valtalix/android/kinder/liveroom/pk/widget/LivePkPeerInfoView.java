/*
 * Lays out a 24 dp avatar and a white name side by side, vertically centred, and fills or empties
 * them from a UserInfo.
 */
package com.valtalix.android.kinder.liveroom.pk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.image.KwaiImageView;

/**
 * The other anchor of a PK: avatar and name over their half of the video.
 */
public class LivePkPeerInfoView extends LinearLayout {

    private final KwaiImageView avatarView;
    private final TextView nameTv;

    public LivePkPeerInfoView(Context context) {
        this(context, null);
    }

    public LivePkPeerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new KwaiImageView(context);
        int size = ScreenUtils.dpToPx(24.0F);
        addView(avatarView, new LayoutParams(size, size));
        nameTv = new TextView(context);
        nameTv.setTextColor(Color.WHITE);
        addView(nameTv);
    }

    /**
     * Null empties the view.
     */
    public void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            nameTv.setText("");
            // The avatar is unbound with a zero size rather than its layout size.
            avatarView.bindUrl(null, 0, 0);
            return;
        }
        nameTv.setText(userInfo.mName);
        // The avatar loads at the 24 dp size fixed in the constructor, read back from its layout
        // params.
        avatarView.bindUrl(userInfo.mHeadUrl, avatarView.getLayoutParams().width, avatarView.getLayoutParams().height);
    }
}

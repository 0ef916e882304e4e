/*
 * An avatar with a timer progress bar and a grey overlay, driven by a User's imState and
 * imLeftTime. The bar runs from 0 to 1000 with the secondary progress full. State 0 hides the
 * timer. States 1 and 3 fill the bar in proportion to the time left. State 2 shows an empty bar
 * under the grey view. setLocalIcon shows a drawable resource with the timer hidden.
 */
package com.valtalix.android.kinder.message.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.imsdk.Conversation;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;

public class IMTimerAvatar extends FrameLayout {

    @BindView(R.id.pb_im_time)
    ProgressBar mTimerPB;

    @BindView(R.id.iv_im_avatar)
    KwaiImageView mAvatarView;

    @BindView(R.id.view_avatar_cover)
    View          mCoverView;

    @BindView(R.id.view_avatar_grey)
    View          mGreyView;

    public IMTimerAvatar(Context context) {
        super(context);
        initView(context);
    }

    public IMTimerAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation and binding failures are caught and printed, which leaves the fields null.
        // That is why updateView and setLocalIcon check mAvatarView first.
        try {
            inflate(context, R.layout.layout_im_timer_avatar, this);
            ButterKnife.bind(this, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public View getCoverView() {
        return mCoverView;
    }

    public View getGreyView() {
        return mGreyView;
    }

    public void updateView(User user, Conversation conversation) {

        if (user == null || mAvatarView == null) {
            return;
        }

        Logger.i("Im_UserPresenter", "updateView->" + hashCode());
        AvatarLoader.applyUserAvatar(user, mAvatarView, true);
        mTimerPB.setMax(1000);
        mTimerPB.setSecondaryProgress(1000);

        if (user.imState == 0) {
            ViewUtils.hide(mTimerPB);
            ViewUtils.hide(mGreyView);
        } else if (user.imState == 1 || user.imState == 3) {
            int sec = 0;
            // Up to 3600 the time left maps linearly onto 0 to 250, so 1800 gives 125. Above that,
            // the rest maps onto 250 to 1000 using getMatchTime() from the AB test response, with
            // integer division. With matchTime 3 and 7200 left: 3600 × 750 / 7200 + 250 = 625.
            // Each range also picks its own progress drawable.
            if (user.imLeftTime <= 3600) {
                sec = (user.imLeftTime * 250) / 3600;
                mTimerPB.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_im_time_female));
            } else {
                sec = (user.imLeftTime - 3600) * 750 / ((RequestHelper.getAbTestResponse().getMatchTime() - 1) * 3600) + 250;
                mTimerPB.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_im_time_male));
            }

            ViewUtils.show(mTimerPB);
            ViewUtils.hide(mGreyView);
            mTimerPB.setProgress(sec);

        } else if (user.imState == 2) {
            // State 2 shows the grey overlay over an empty bar.
            ViewUtils.show(mTimerPB);
            ViewUtils.show(mGreyView);
            mTimerPB.setProgress(0);
        }
    }

    /**
     * Overwrites the view's image URL tag before binding the resource at the standard avatar pixel
     * size, then hides and zeroes the timer.
     */
    public void setLocalIcon(@DrawableRes int drawableId) {
        if (mAvatarView != null) {
            mAvatarView.setTag(R.id.tag_img_url, "");
            mAvatarView.bindResource(drawableId, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
            ViewUtils.hide(mTimerPB);
            ViewUtils.hide(mGreyView);
            mTimerPB.setProgress(0);
        }
    }
}

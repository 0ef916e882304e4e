/*
 * Shows a "who liked me" avatar bubble for a LikeRecentModel. An empty model gets a plain avatar
 * with a grey circle. Any other model gets a Lottie overlay: the avatar is sharp for SVIP users
 * and blurred for everyone else, and non-SVIP users with likes also see a count badge capped at
 * 99. The constructors inflate the layout and bind the child views, and after that bindModel
 * drives all updates. A pending-refresh flag in MessageStore decides whether the overlay and the
 * count pulse animate, and bindModel clears that flag once the overlay starts.
 */
package com.valtalix.android.kinder.message.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.message.recentlike.model.LikeRecentModel;
import com.valtalix.android.kinder.utils.LottieUtils;

public class IMLikeMeAvatar extends FrameLayout {

    @BindView(R.id.iv_im_avatar)
    KwaiImageView mAvatarView;

    @BindView(R.id.view_im_circle)
    View          mGreyCircle;

    @BindView(R.id.num_tv)
    TextView      mNumTv;

    @BindView(R.id.avatar_lv)
    LottieAnimationView mAvatarLv;
    /**
     * The model from the last successful bind, compared with equals so that an identical rebind
     * returns early.
     */
    LikeRecentModel likeModel;
    /**
     * Holds the negation of isSVip() at the last bind. The early-return check compares against the
     * same negation, so the net effect is that a change in SVIP status forces a rebind even when
     * the model is equal.
     */
    boolean lastSVip;

    public IMLikeMeAvatar(Context context) {
        super(context);
        initView(context);
    }

    public IMLikeMeAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_im_like_me_avatar, this);
        ButterKnife.bind(this, this);
        // Fake bold thickens the count digits through the paint, without changing the typeface.
        mNumTv.getPaint().setFakeBoldText(true);
    }

    public void bindModel(final LikeRecentModel model) {

        // Skipping repeat binds keeps a running overlay or number animation from being cancelled
        // and restarted each time the same data arrives.
        if (model == null || (model.equals(likeModel) && lastSVip == !KwaiApp.ME.isSVip()))
            return;
        lastSVip = !KwaiApp.ME.isSVip();

        likeModel = model;

        // For an empty model, AvatarLoader picks the avatar URL or a gender-based default. The
        // Lottie overlay and the count are hidden and only the grey circle frames the picture.
        if (model.isEmptyModel()) {
            ViewUtils.show(mAvatarView);
            AvatarLoader.setAvatarUrlOrDefault(model.getAvatar(), mAvatarView, model.gender);
            ViewUtils.hide(mAvatarLv);
            ViewUtils.show(mGreyCircle);
            ViewUtils.hide(mNumTv);
        } else {
            ViewUtils.show(mAvatarLv);
            ViewUtils.hide(mGreyCircle);
            // Stops any running overlay before a new composition is loaded into the same view.
            mAvatarLv.cancelAnimation();

            // Read once, before the branches, so the count pulse and the overlay animation agree,
            // even though the flag is cleared further down.
            boolean isPendingRefresh = MessageStore.getInstance().getPendingRefresh();
            // SVIP users, and non-SVIP users with zero or negative likes, get the "F" composition
            // and no count. Only SVIP users see the avatar unblurred.
            if (KwaiApp.ME.isSVip() || model.allLikeNum <= 0) {
                if(KwaiApp.ME.isSVip())
                    mAvatarView.bindUrl(model.getAvatar(), 0, 0);
                else
                    mAvatarView.bindBlurredUrl(model.getAvatar(), 10, 15);
                LottieUtils.loadAnimation(mAvatarLv, "lottie/vipcoin/images", "lottie/vipcoin/svip_msg_wholikeyou_enterF.json");

                ViewUtils.hide(mNumTv);

            } else {
                mAvatarView.bindBlurredUrl(model.getAvatar(), 10, 15);
                LottieUtils.loadAnimation(mAvatarLv, "lottie/vipcoin/images", "lottie/vipcoin/svip_msg_wholikeyou_enterO.json");

                // Caps the badge text: 150 likes shows 99, 99 shows 99, 42 shows 42.
                int likeNum = model.allLikeNum  >= 99 ? 99 : model.allLikeNum;
                ViewUtils.show(mNumTv);
                if (isPendingRefresh) {
                    playNumAnimation(likeNum);
                } else {
                    mNumTv.setText(String.valueOf(likeNum));
                }
            }

            // Rewinds to the first frame, so when no refresh is pending the overlay rests on its
            // opening frame.
            mAvatarLv.setProgress(0);
            if (isPendingRefresh) {
                // 启动浮标动画，播完后需要恢复状态
                mAvatarLv.removeAllAnimatorListeners();
                mAvatarLv.addAnimatorListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAvatarLv.setProgress(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mAvatarLv.setProgress(0);
                    }
                });
                // A repeat count of 2 means the overlay plays three times in a row before the end
                // listener rewinds it to frame 0.
                mAvatarLv.setRepeatCount(2);
                mAvatarLv.playAnimation();

                // With the flag cleared, later binds show the static state until something sets
                // the flag again.
                MessageStore.getInstance().setPendingRefresh(false);
            }
        }
    }


    /**
     * Sets the number at once, then pulses its scale. After a 1000 ms delay it runs 1.0 → 1.3 →
     * 1.3 → 1.0 over 1000 ms and repeats once, so the number grows twice and always ends at normal
     * size.
     */
    private void playNumAnimation(int likeNum) {

        mNumTv.setText(String.valueOf(likeNum));

        ValueAnimator animator = new ValueAnimator();
        // Four keyframes split the 1000 ms into three roughly 333 ms segments: grow, hold, shrink.
        animator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.3f, 1.0f);
        animator.setDuration(1000);
        animator.setRepeatCount(1);
        animator.setStartDelay(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {


                // The same value goes to X and Y, so the text scales evenly about its pivot.
                float value = (float) animation.getAnimatedValue();

                mNumTv.setScaleX(value);
                mNumTv.setScaleY(value);
            }
        });
        animator.start();
    }


}

/*
 * Renders one card for a user who liked the current user. The user, listener and position fields
 * are filled by LikeMeContentPresenterInjector. Each d() sizes the card from the shared
 * LikeMeActivity card width at a 3:4 width-to-height ratio. When isSVip() is true for the current
 * user, the card shows the real avatar and name; otherwise it shows a blurred avatar with an image
 * in place of the name. Taps on the card are routed to the listener.
 */
package com.valtalix.android.kinder.message.recentlike.presenterV2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.message.recentlike.listener.LikeMeUserListener;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;

@com.smile.binder.core.annotation.Bindable
public class LikeMeContentPresenter extends com.smile.gifmaker.mvps.a.a_2 {

    /**
     * Width divided by this value gives the height: a cardWidth of 300px makes the card 400px
     * tall.
     */
    public static float ASPECT_RATIO = 0.75F;

    //view
    @BindView(R.id.item_root)
    View mRootView;
    @BindView(R.id.inner_container)
    View mInnerContainer;
    @BindView(R.id.avatar_iv)
    KwaiImageView mAvatarIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.name_blur_iv)
    ImageView mNameBlurIv;
    @BindView(R.id.like_iv)
    ImageView mLikeIv;

    //data
    LikeMeUser user;
    LikeMeUserListener listener;
    int position;

    @Override
    protected void d() {
        super.d();
        ViewUtils.show(mRootView);
        // With no user, or an invalid one, the method returns right after showing the root. Size,
        // images and click listeners then stay as an earlier bind left them.
        if (user == null || !user.isValid()) {
            return;
        }

        //1.fit view width
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.width = LikeMeUserActivity.cardWidth;
        // The int cast truncates: a width of 301 gives 301 / 0.75 = 401.33, which becomes 401.
        layoutParams.height = (int) (layoutParams.width / ASPECT_RATIO);
        mRootView.setLayoutParams(layoutParams);
        // This cast assumes the inner container's parent is a FrameLayout; with any other parent
        // type it throws ClassCastException.
        FrameLayout.LayoutParams innerLayoutParams = (FrameLayout.LayoutParams) mInnerContainer.getLayoutParams();
        innerLayoutParams.width = LikeMeUserActivity.cardWidth;
        innerLayoutParams.height = (int) (innerLayoutParams.width / ASPECT_RATIO);
        mInnerContainer.setLayoutParams(innerLayoutParams);

        //2.update data
        if (KwaiApp.ME.isSVip()) {
            mAvatarIv.bindUrl(user.user.getAvatar(), 0, 0);
            mNameTv.setText(user.user.getName());
            ViewUtils.show(mNameTv);
            ViewUtils.hide(mNameBlurIv);
        } else {
            // These are passed to bindBlurUrl as its radius and sampling arguments. This path
            // never sets the name text; it hides the name view and shows the blur image instead.
            int radius = 10;
            int sampling = 15;
            mAvatarIv.bindBlurUrl(user.user.getAvatar(), radius, sampling);
            ViewUtils.show(mNameBlurIv);
            ViewUtils.hide(mNameTv);
        }

        //3.click event
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardLike(user);
                }
            }
        });

        //4.like event
        mLikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardSkip(user);
                }
            }
        });
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void g() {
        super.g();
    }
}

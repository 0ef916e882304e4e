/*
 * One overlay that switches between loading, empty, failure and location-permission states. Each
 * show method makes this view visible, toggles the sub-layouts and sets locationMode. That flag
 * decides what the shared edit button does when clicked. startAnim and stopAnim run a scale-in of
 * the avatar and a looping Lottie scan. animateOut scales the avatar out, slides out two end
 * cards, and returns a fixed duration. The loading flag is only stored and returned; no view logic
 * here reads it.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.SystemUtils;

public class HomeLoadingView extends FrameLayout {

    /**
     * May be null; both click paths check it before calling it.
     */
    private LoadingActionListener listener;

    @BindView(R.id.layout_loading_anim)
    View mLayoutAnim;
    @BindView(R.id.view_loading_anim)
    LottieAnimationView mAnimBack;
    @BindView(R.id.view_loading_avatar)
    KwaiImageView mAvatar;

    @BindView(R.id.layout_loading_fail)
    View mLayoutFail;
    @BindView(R.id.tv_loading_fail_text)
    TextView mFailText;
    @BindView(R.id.tv_loading_fail_tip)
    TextView mFailTip;

    @BindView(R.id.layout_loading_empty)
    View mLayoutEmpty;
    @BindView(R.id.tv_loading_hint)
    TextView mEmptyText;
    @BindView(R.id.tv_loading_edit)
    TextView mEditBtn;

    @BindView(R.id.loading_end_view1)
    View mFadeCard1;
    @BindView(R.id.loading_end_view2)
    View mFadeCard2;

    private boolean loading = false;
    /**
     * Set only by showLocationPrompt and cleared by every other show method.
     */
    private boolean locationMode;

    public HomeLoadingView(Context context) {
        super(context);
        init(context);
    }

    public HomeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.k_layout_home_loading, this);
        ButterKnife.bind(this, this);

        // Installed once. The action is chosen at click time from locationMode, not when the
        // button is shown.
        ClickUtils.setOnClick(mEditBtn, view -> {
            if (locationMode) {
                // The context is cast to BaseActivity. Any exception from these calls, including a
                // failed cast, is only logged.
                try {
                    if (SystemUtils.isLocationEnabled()) {
                        PermissionUtil.requestLocation((BaseActivity) getContext());
                    } else {
                        PermissionUtil.openLocationSetting((BaseActivity) getContext());
                    }
                } catch (Exception e) {
                    Log.d("HomeLoadingView", "Location", e);
                }
            } else if (listener != null) {
                listener.onEditClick();
            }
        });

        setBackgroundResource(R.drawable.loading_bg_citygrid);
    }

    public void setListener(LoadingActionListener listener) {
        this.listener = listener;
    }

    // 加载中
    public void showLoading() {
        locationMode = false;

        ViewUtils.show(this);
        ViewUtils.show(mLayoutAnim);
        ViewUtils.show(mLayoutEmpty);

        // The edit button is hidden while loading; showEmpty or showLocationPrompt may show it
        // again.
        ViewUtils.hideAll(mLayoutFail, mEditBtn, mFadeCard1, mFadeCard2);

        // The girl placeholder is the default; it is replaced only when the current user's gender
        // is MALE.
        int defaultAvatar = R.drawable.mycard_pic_nullcover_girl;
        if (KwaiApp.ME.gender == User.Gender.MALE) {
            defaultAvatar = R.drawable.mycard_pic_nullcover_boy;
        }

        if (StringUtils.isEmpty((CharSequence) HomeCardStore.getInstance().getMyAvatar())) {
            mAvatar.bindResource(defaultAvatar, ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(80));
        } else {
            mAvatar.bindUrl(HomeCardStore.getInstance().getMyAvatar(), ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(80));
            // If the URL fails to load, the gender placeholder is shown instead.
            mAvatar.setFailureImage(defaultAvatar);
        }

        ViewUtils.setTextOrEmpty(mEmptyText, getContext().getString(R.string.home_loading_text));
        // startAnim does nothing while the Lottie view is already animating, so repeated loading
        // calls do not restart the scan.
        startAnim();
    }

    // 列表为空
    public void showEmpty(String tip, boolean showEdit) {
        locationMode = false;

        ViewUtils.show(this);
        ViewUtils.show(mLayoutAnim);
        ViewUtils.show(mLayoutEmpty);

        // Unlike showFail, this does not call stopAnim, so a running scan animation keeps playing
        // behind the empty hint.
        ViewUtils.hideAll(mLayoutFail, mFadeCard1, mFadeCard2);

        ViewUtils.setTextOrEmpty(mEmptyText, tip);
        // The button text is set only when the button is shown; otherwise it keeps its previous
        // text.
        ViewUtils.setVisibilityState(mEditBtn, showEdit ? VISIBLE : GONE);
        if (showEdit) {
            mEditBtn.setText(R.string.home_loading_empty_edit);
        }
    }

    // 出错
    public void showFail(String tip) {
        locationMode = false;

        ViewUtils.show(this);
        // mLayoutAnim is hidden by stopAnim below rather than here.
        ViewUtils.hideAll(mLayoutEmpty, mFadeCard1, mFadeCard2);
        ViewUtils.show(mLayoutFail);

        stopAnim();

        mFailText.setText(tip);
        mFailText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_empty_connect, 0, 0);
        mFailTip.setText(R.string.home_loading_fail_retry);
        mFailTip.setTextColor(getResources().getColor(R.color.maincolor_red));
        // The click handler is replaced on each call. The listener is read when the click happens,
        // so one set later is still used.
        ClickUtils.setOnClick(mFailTip, view -> {
            if (listener != null) {
                listener.onRetryClick();
            }
        });
    }

    public void showLocationPrompt() {
        locationMode = true;

        ViewUtils.show(this);
        // The location prompt reuses both layouts: the fail layout carries the title and hint, and
        // the empty layout carries the button.
        ViewUtils.showAll(mLayoutEmpty, mLayoutFail);
        ViewUtils.hideAll(mFadeCard1, mFadeCard2);

        stopAnim();

        mFailText.setText(R.string.home_location_title);
        mFailText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_empty_location, 0, 0);
        mFailTip.setText(R.string.home_location_hint);
        mFailTip.setTextColor(getResources().getColor(R.color.greycolor_02));
        // Clears the retry click left by showFail, so the grey hint is not clickable.
        ClickUtils.setOnClick((View) mFailTip, (View.OnClickListener) null);

        ViewUtils.setTextOrEmpty(mEmptyText, "");
        // With locationMode true, this button now opens the location request or settings instead
        // of the edit action.
        ViewUtils.show(mEditBtn);
        mEditBtn.setText(R.string.home_location_btn);
    }

    public boolean isLocationMode() {
        return locationMode;
    }


    ////////////ANIMATION logic////////////////

    private void stopAnim() {
        ViewUtils.hide(mLayoutAnim);
        // The container is hidden either way; the Lottie animation is cancelled only if it is
        // running.
        if (mAnimBack.isAnimating()) {
            mAnimBack.cancelAnimation();
        }
    }

    private void startAnim() {
        if (!mAnimBack.isAnimating()) {

            try {
                // A 250ms scale-in on the avatar, loaded with the application context.
                Animator anim = AnimatorInflater.loadAnimator(KwaiApp.getAppContext(), R.anim.scale_in);
                anim.setDuration(250);
                anim.setTarget(mAvatar);
                anim.start();

                // Throwable is caught as well as Exception, so a failure loading the animation
                // files is only printed and the view stays static.
                LottieUtils.loadAnimation(mAnimBack, "lottie/images", "lottie/match_loading_scan.json");
                mAnimBack.setRepeatCount(ValueAnimator.INFINITE);
                mAnimBack.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public boolean isLoadingAnim() {
        return loading;
    }

    /**
     * The animation is stopped whatever value is passed.
     */
    public void setLoadingAnim(boolean loading) {
        this.loading = loading;
        stopAnim();
    }

    /**
     * Marks loading as true before the exit animation starts.
     */
    public long animateOut() {
        loading = true;

        Animator anim = AnimatorInflater.loadAnimator(KwaiApp.getAppContext(), R.anim.scale_out);
        anim.setDuration(250);
        anim.setTarget(mAvatar);
        anim.start();

        HomeAnimationHelper.fadeSlideOut(mFadeCard1, 0);
        HomeAnimationHelper.fadeSlideOut(mFadeCard2, 250);

        // The returned 420 is fixed, not derived from the 250ms scale-out or from the values
        // passed to fadeSlideOut.
        return 420;
    }

    ///////////////////INNER CLASS//////////////////////

    public interface LoadingActionListener {
        void onRetryClick();

        void onEditClick();
    }
}

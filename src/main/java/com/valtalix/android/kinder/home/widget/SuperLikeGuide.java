/*
 * Lays a guide for the super like or flower actions over the activity's content view. show picks
 * texts and icons for the guide type, inflating the layout once and reusing it afterwards. display
 * then attaches the view and runs the entrance animation. A tap on type 1 can switch the guide in
 * place to the flower guide; otherwise it starts a 200 ms fade-out that ends in
 * dismissImmediately, which hides the view, clears the flags and notifies both listeners. The
 * shown and dismissing flags stop display and dismissal from repeating, and pendingDismiss lets
 * resumePendingShow bring back a guide taken down by requestDismiss.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.interpolator.EaseInOutCubicInterpolator;
import com.velbeno.utility.Log;

public class SuperLikeGuide {

    private Activity activity;
    private ViewGroup container;
    private Listener listener;

    private View guideView;
    private View guideBg;
    private View superLikeIcon;
    private View flowerIcon;
    private View guideTextLayout;
    private View iconLayout;
    private TextView titleView;
    private TextView descView;
    private int guideType;

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Set by requestDismiss and cleared only by resumePendingShow; a dismissal by tap leaves it as
     * it was.
     */
    private boolean pendingDismiss;

    /**
     * shown is true from display until dismissImmediately, and dismissing is true while the
     * fade-out runs, so repeated taps start one animation.
     */
    private boolean shown;
    private boolean dismissing;

    /**
     * The overlay goes into android.R.id.content, so it covers the whole activity layout.
     */
    public SuperLikeGuide(Activity activity, Listener listener) {
        this.activity = activity;
        container = activity.findViewById(android.R.id.content);
        this.listener = listener;
    }

    /**
     * guideType 1 and 2 show the unlock texts, 4 shows the flower texts, and any other value shows
     * the do texts with the remaining super like count in the title; in that last case
     * super_like_progess_state 2 makes the flower icon invisible rather than hidden.
     */
    public void show(int guideType, int super_like_progess_state, boolean showSlideHint) {
        this.guideType = guideType;

        // Inflated only on the first call; later calls reuse the same views and rewrite their
        // texts, visibility and padding.
        if (guideView == null) {
            guideView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_superlike_guide, null);

            guideBg = guideView.findViewById(R.id.view_super_guide_bg);
            superLikeIcon = guideView.findViewById(R.id.icon_superlike);
            flowerIcon = guideView.findViewById(R.id.icon_flower);
            titleView = guideView.findViewById(R.id.tv_guide_title);
            titleView.getPaint().setFakeBoldText(true);
            descView = guideView.findViewById(R.id.tv_guide_desc);
            guideTextLayout = guideView.findViewById(R.id.ll_guide_text);

            iconLayout = guideView.findViewById(R.id.ll_icon_layout);
        }



        //有头像滑动提示
        if (showSlideHint) {
            // Padding is set on every call because the reused view would otherwise keep the value
            // from the previous show.
            iconLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(161.0f));

        } else {
            iconLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(80.0f));
        }

        if (this.guideType == 1 || this.guideType == 2) {
            titleView.setText(R.string.superlike_unlock_title);
            descView.setText(R.string.superlike_unlock_desc);
            ViewUtils.show(superLikeIcon);
            ViewUtils.hide(flowerIcon);
        } else if (this.guideType == 4) {
            titleView.setText(R.string.flower_guide_title);
            descView.setText(R.string.flower_guide_desc);
            guideTextLayout.setBackgroundResource(R.drawable.card_flower_tip_bg);
            ViewUtils.makeInvisible(flowerIcon);
            ViewUtils.hide(superLikeIcon);
        } else {
            titleView.setText(activity.getString(R.string.superlike_do_title, HomeCardStore.getInstance().getSuperLikeInfo().leftNum));
            descView.setText(R.string.superlike_do_desc);
            ViewUtils.show(superLikeIcon);
            if (super_like_progess_state == 2) {
                ViewUtils.makeInvisible(flowerIcon);
            } else {
                ViewUtils.hide(flowerIcon);
            }
        }

        // A new listener is set on every show. A tap on type 1 while the AB response enables
        // flowers switches to type 4 in place: it tells the listener, swaps the texts and fades
        // the flower icon in, so a second tap is needed to dismiss. Any other tap starts the
        // fade-out.
        guideView.setOnClickListener(view -> {
            if (this.guideType == 1
                    && RequestHelper.getAbTestResponse().isOpenFlower()) {
                if (listener != null) {
                    listener.resolveType(4);
                }
                this.guideType = 4;
                titleView.setText(R.string.flower_guide_title);
                descView.setText(R.string.flower_guide_desc);
                guideTextLayout.setBackgroundResource(R.drawable.card_flower_tip_bg);
                ViewUtils.hide(superLikeIcon);
                flowerIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                ViewUtils.show(flowerIcon);

            } else {
                dismissWithAnimation();
            }

        });
        display();
    }

    /**
     * Redisplays a guide that requestDismiss took down and returns true, or returns false when no
     * such request is pending.
     */
    public boolean resumePendingShow() {
        if (pendingDismiss) {
            pendingDismiss = false;
            display();
            return true;
        }
        return false;
    }

    /**
     * Guarded by shown, so a show while the guide is visible only updates texts and does not
     * replay the entrance animation.
     */
    private void display() {
        if (!isShown()) {
            shown = true;
            attachView(guideView);
        }
    }

    private void attachView(View view) {
        // The view is added only when it has no parent, because Android throws when adding a view
        // that already has one; after a dismissal it stays attached and is just shown again.
        if (guideView.getParent() == null) {
            container.addView(view);
        }
        ViewUtils.show(guideView);
        animateVisibility(true);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Marks the dismissal as pending so that resumePendingShow can restore the guide later.
     */
    public void requestDismiss() {
        pendingDismiss = true;
        dismissWithAnimation();
    }

    private void dismissWithAnimation() {
        Log.debug("SuperLikeGuide", "dismiss->" + dismissing);
        // dismissing is cleared only in dismissImmediately, so calls made during the fade are
        // ignored.
        if (!dismissing) {
            animateVisibility(false);
            dismissing = true;
        }
    }

    /**
     * On entry the background fades in, the text layout goes from alpha 0 to 1 over 200 ms after a
     * 200 ms delay, and a visible super like icon scales 0 to 1.2 to 0.8 to 1 over 900 ms. On exit
     * the background and text fade together from 1 to 0 over 200 ms, then dismissImmediately runs.
     */
    private void animateVisibility(boolean visible) {
        if (visible) {
            guideBg.setAlpha(1);
            guideBg.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
            // show leaves the flower guide's icon invisible, and it is faded in here.
            if (guideType == 4) {
                flowerIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                flowerIcon.setVisibility(View.VISIBLE);
            }

            guideTextLayout.setAlpha(0);

            ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
            alphaAnim.setDuration(200);
            alphaAnim.setStartDelay(200);
            alphaAnim.addUpdateListener((ValueAnimator animation) -> {
                float value = (float) animation.getAnimatedValue();
                guideTextLayout.setAlpha(value);
            });
            alphaAnim.start();

            if (superLikeIcon.getVisibility() == View.VISIBLE) {
                ValueAnimator scaleAnim = ValueAnimator.ofFloat(0, 1.2f, 0.8f, 1);
                scaleAnim.setDuration(900);
                scaleAnim.setInterpolator(new EaseInOutCubicInterpolator());
                scaleAnim.addUpdateListener((ValueAnimator animation) -> {
                    float value = (float) animation.getAnimatedValue();
                    // Checked on every frame because a tap can hide the super like icon
                    // mid-animation when the guide switches to the flower type.
                    if (superLikeIcon.getVisibility() == View.VISIBLE) {
                        superLikeIcon.setScaleX(value);
                        superLikeIcon.setScaleY(value);
                    }
                });
                scaleAnim.start();
            }

        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(200);
            animator.addUpdateListener((ValueAnimator animation) -> {
                float value = (float) animation.getAnimatedValue();
                guideBg.setAlpha(value);
                guideTextLayout.setAlpha(value);
            });
            animator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    dismissImmediately();
                }
            });
            animator.start();
        }
    }

    /**
     * Hides rather than removes the view, so attachView can reuse it. onDismissed receives the
     * type last shown, which is 4 after an in-place switch, and the dialog-style listener gets
     * null because no Dialog is involved.
     */
    private void dismissImmediately() {
        Log.debug("SuperLikeGuide", "dismissImmediately");
        ViewUtils.hide(guideView);
        shown = false;
        dismissing = false;
        if (listener != null) {
            listener.onDismissed(guideType);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * resolveType is called with 4 when a tap switches the guide to the flower type.
     */
    public interface Listener {
        void onDismissed(int lastStateGuidedType);

        int resolveType(int currentStateGuidedType);
    }

}

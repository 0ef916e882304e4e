/*
 * Shows one guide or block card over the home screen, built from a BlockGuideInfo, and hides it
 * after a button press or a horizontal swipe. The setGuideInfo or updateInfo path into onBind, and
 * also show, lay the card out through refreshView and report the page. onBind also wires throttled
 * click handlers to whichever buttons refreshView left visible. The host forwards touches through
 * handleTouch, the touch listener tracks a drag, and animateSwipe either snaps the card back or
 * flies it off before calling dismiss. dismiss hides the card, restores any card saved by
 * updateInfo and asks homeView to reset its cards.
 */
package com.valtalix.android.kinder.home.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.kanas.Kanas;
import com.smile.gifmaker.mvps.presenter.PresenterBase;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.HomeView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.DisposableUtils;
import com.velbeno.utility.ViewAnimations.SimpleAnimatorListener;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BlockGuidePresenter extends PresenterBase {

    @BindView(R.id.layout_block_guide)
    View mContainer;
    @BindView(R.id.tv_guide_title)
    TextView mTitle;
    @BindView(R.id.tv_guide_desc)
    TextView mDesc;
    @BindView(R.id.iv_guide_img)
    KwaiImageView mImage;
    @BindView(R.id.layout_video_fail)
    View mVideoFail;
    @BindView(R.id.tv_guide_btn_layout)
    View mGoLayout;
    @BindView(R.id.tv_guide_btn_icon)
    ImageView mGoIcon;
    @BindView(R.id.tv_guide_btn_text)
    TextView mGoText;
    @BindView(R.id.tv_guide_cancel_text)
    TextView mCancelText;

    /**
     * Card shown now. When it is null, refreshView dismisses instead of drawing; dismiss replaces
     * it with pendingInfo when one is saved.
     */
    BlockGuideInfo guideInfo;

    /**
     * Home screen that receives the button actions and the resetCards call made by dismiss, so it
     * must be set before the card can be dismissed.
     */
    HomeView homeView;
    /**
     * Click subscriptions for the two buttons. Each is disposed before onBind subscribes again, so
     * repeated binds do not stack handlers.
     */
    private Disposable goClickSub;
    private Disposable cancelClickSub;
    /**
     * Swipe animation. While it runs, touches and button clicks are ignored.
     */
    private ValueAnimator animator;

    /**
     * Copy of the card that was showing when updateInfo replaced it; dismiss puts it back as
     * guideInfo. Only one level is kept, so a second updateInfo overwrites it with the
     * intermediate card.
     */
    private BlockGuideInfo pendingInfo;
    /**
     * Drag coordinates in the touched view's space: the down values come from ACTION_DOWN, and the
     * current values come from the latest move, which ACTION_UP also uses.
     */
    private float currentY = 0f;
    private float downY = 0f;
    private float currentX = 0f;
    private float downX = 0f;
    /**
     * Set once a move is mostly horizontal and longer than 5 px; after that, every move drags the
     * card. It is reset only on the next ACTION_DOWN.
     */
    private boolean dragging = false;

    @Override
    protected void onBind() {
        super.onBind();
        // Without a card nothing is redrawn, and any existing click subscriptions stay as they
        // were.
        if (guideInfo != null) {
            // refreshView must run first because it sets the button visibility that the checks
            // below read, so only buttons with a label get a click handler.
            refreshView();
            if (guideInfo.isGuide()) {
                this.reportPageShow();
            }
            if (mGoLayout != null) {
                if (goClickSub != null) {
                    goClickSub.dispose();
                    goClickSub = null;
                }
                if (mGoLayout.getVisibility() == View.VISIBLE) {
                    // throttleFirst drops further clicks within one second of the first, so a
                    // double tap fires a single action.
                    goClickSub = RxView.clicks(mGoLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onButtonClick(true));
                }
            }
            if (mCancelText != null) {
                if (cancelClickSub != null) {
                    cancelClickSub.dispose();
                    cancelClickSub = null;
                }
                if (mCancelText.getVisibility() == View.VISIBLE) {
                    cancelClickSub = RxView.clicks(mCancelText).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onButtonClick(false));
                }
            }
        }
    }

    /**
     * Entry point for touches forwarded by the host; returns true when a drag consumed the event.
     * Only a visible guide card whose code is not 25 can be swiped, and guideInfo must be non-null
     * whenever the container is visible.
     */
    public boolean handleTouch(MotionEvent ev) {
        if (mContainer.getVisibility() == View.VISIBLE
                && guideInfo.isGuide()
                && guideInfo.code != 25) {
            return touchListener.onTouch(mContainer, ev);
        }
        return false;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            boolean handle = false;
            Log.d("BlockGuidePresenter", "onTouch ev->" + ev.getAction());
            // Events that arrive during a swipe animation are not handled, so a new drag cannot
            // interrupt it.
            if (animator == null || !animator.isRunning()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = ev.getY();
                        downX = ev.getX();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentY = ev.getY();
                        currentX = ev.getX();
                        float distanceY = Math.abs(currentY - downY);
                        float distanceX = Math.abs(currentX - downX);
                        // Mostly vertical movement is left to others until a drag has started
                        if (distanceY > distanceX && !dragging) {
                            break;
                        }
                        if (dragging) {
                            // Rotation grows with the horizontal offset. On a 1080 px screen a 270
                            // px drag gives fraction 0.5, which means 7.5 degrees and a 270 px
                            // shift. This matches animateSwipe's tx / (half width) * 15, so the
                            // card does not jump when the animation takes over.
                            float fraction = 2 * (currentX - downX) / ScreenUtils.getScreenWidth();
                            mContainer.setRotation(15 * fraction);
                            mContainer.setTranslationX(currentX - downX);
                            handle = true;
                            break;
                        }
                        // The move that starts a drag only claims the gesture; the card begins
                        // following the finger from the next move.
                        if (distanceX > distanceY && distanceX > 5) {
                            if (!dragging) {
                                dragging = true;
                            }
                            handle = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag always ends in animateSwipe, which chooses between snapping back
                        // and dismissing. ACTION_CANCEL and other actions return false.
                        if (dragging) {
                            animateSwipe(mContainer, currentX - downX, true);
                            handle = true;
                        } else {
                            dragging = false;
                        }
                        break;
                }
            }
            return handle;
        }
    };

    /**
     * Animates the card linearly over 150 ms from its current offset, either back to 0 or out to
     * half the screen width. It then resets the view and calls dismiss if the card went out. With
     * dismiss true the outcome depends on distance; with dismiss false the card always goes out.
     * The sign of distance picks the direction, and 0 counts as left.
     */
    private void animateSwipe(final View view, float distance, boolean dismiss) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // On a 1080 px screen width is 540, so a drag must exceed 324 px in either direction to
        // dismiss. The card then travels from its drag offset out to 540 px.
        final int width = ScreenUtils.getScreenWidth() / 2;
        float fraction = distance / width;
        // A drag only dismisses the card when it went past 60% of half the screen width
        boolean finish;
        if (dismiss) {
            finish = dismiss && (Math.abs(fraction) > 0.6f);
        } else {
            finish = true;
        }
        boolean isRight = fraction > 0;
        // Animating the absolute value leaves the direction to isRight alone. A 200 px drag that
        // does not finish runs from 200 to 0 and ends centred.
        animator = ValueAnimator.ofFloat(Math.abs(distance), finish ? width : 0f);
        animator.addUpdateListener( valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();
            float tx = isRight ? value : -value;
            view.setRotation(tx / width * 15);
            view.setTranslationX(tx);
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(150);
        animator.start();
        // Android also calls onAnimationEnd after cancel, so a cancelled swipe still resets
        // rotation and translation, and still dismisses when finish is set.
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setRotation(0f);
                view.setTranslationX(0);
                if (finish){
                    dismiss();
                }
            }
        });
    }

    /**
     * Sets the card without redrawing it; call onBind or show afterwards to display it.
     */
    public void setGuideInfo(BlockGuideInfo info) {
        guideInfo = info;
    }

    /**
     * Forgets both the current card and the saved one; a later refreshView with no card then
     * dismisses.
     */
    public void clear() {
        guideInfo = null;
        pendingInfo = null;
    }

    /**
     * Overlays a new card. A copy of the current card is saved in pendingInfo before the swap, and
     * onBind redraws at once. If no card was set, pendingInfo keeps whatever it already held.
     */
    public void updateInfo(BlockGuideInfo info) {
        if (guideInfo != null) {
            pendingInfo = new BlockGuideInfo(guideInfo);
        }
        guideInfo = info;
        onBind();
    }

    /**
     * Hides the container and restores the card saved by updateInfo without showing it. It then
     * tells homeView to reset its cards.
     */
    public void dismiss() {
        ViewUtils.hide(mContainer);
        if (pendingInfo != null) {
            guideInfo = pendingInfo;
            pendingInfo = null;
        }
        homeView.resetCards();
    }

    /**
     * Does nothing when there is no card or the card is already visible. Unlike onBind, it fades
     * the card in and reports the page for both guide and block cards, but it sets up no click
     * handlers.
     */
    public void show() {
        if (guideInfo != null && !isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            mContainer.startAnimation(animation);
            ViewUtils.show(mContainer);
            refreshView();
            reportPageShow();
        }
    }

    /**
     * Sets the current analytics page with the card code under CONTENT. The page name separates
     * guide cards from block cards.
     */
    private void reportPageShow() {
        if (guideInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("CONTENT", guideInfo.code);
            if (guideInfo.isGuide()) {
                Kanas.get().setCurrentPage("SWAP_PERSON_GUIDECARD", bundle);
            } else {
                Kanas.get().setCurrentPage("SWAP_PERSON_BLOCKCARD", bundle);
            }
        }
    }

    public boolean isShowing() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs the card's button action and then removes the card. A guide card with no home action
     * flies out to the left from a 2 dp offset. Cards that trigger a home action, and all block
     * cards, are dismissed at once. Nothing happens while a swipe animates or when guideInfo or
     * homeView is null.
     */
    private void onButtonClick(boolean go) {
        if (animator == null || !animator.isRunning()) {
            boolean finish = guideInfo != null && guideInfo.isGuide();
            if (guideInfo != null && homeView != null) {
                // Codes 14, 21, 11, 12, 24 and 13 trigger home actions on the positive button.
                // Code 13 also acts on the negative button when guideInfo.onlyOne() is true. Other
                // codes and other presses only log before the card is removed.
                switch (guideInfo.code) {
                    case 14:
                    case 21:
                        if (go) {
                            homeView.startMoveAnimation();
                            finish = false;
                        }
                        break;
                    case 11:
                    case 12:
                    case 24:
                        if (go) {
                            // The block state passed is 3 for a guide card and 2 for a block card.
                            homeView.showBlockState(guideInfo.isGuide() ? 3 : 2);
                            finish = false;
                        }
                        break;
                    case 13:
                        if (go || guideInfo.onlyOne()) {
                            homeView.stopMoveAnimation();
                            finish = false;
                        }
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("CONTENT", guideInfo.code);
                bundle.putInt("TYPE", go ? 1 : 2);// 1: positive button, 2: negative button
                bundle.putString("page", guideInfo.isGuide() ? "SWAP_PERSON_GUIDECARD" : "SWAP_PERSON_BLOCKCARD");
                EventLogger.logClick(guideInfo.isGuide() ? "CLICK_SWAP_PERSON_GUIDECARD_ACTION" : "CLICK_SWAP_PERSON_BLOCKCARD_ACTION", bundle);
                if (finish) {
                    // Passing false makes animateSwipe always finish, so the card travels left
                    // from 2 dp to half the screen width before dismiss runs.
                    animateSwipe(mContainer, -ScreenUtils.dpToPx(getContext(), 2), false);
                } else {
                    dismiss();
                }
            }
        }
    }

    /**
     * Lays out the card for guideInfo: texts, a 240 dp square image, button labels and icon, then
     * either guide or block styling. With no card or no container it dismisses instead.
     */
    private void refreshView() {
        if (guideInfo != null && mContainer != null) {
            ViewUtils.show(mContainer);
            ViewGroup.LayoutParams lp = mImage.getLayoutParams();
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            ViewUtils.setText(mTitle, guideInfo.title);
            ViewUtils.setText(mDesc, guideInfo.subtitle);
            int width = ScreenUtils.dpToPx(getContext(), 240);
            lp.height = width;
            lp.width = width;
            // An empty label makes the button INVISIBLE, so it keeps its space and onBind gives it
            // no click handler.
            if (!TextUtils.isEmpty(guideInfo.positiveButton)) {
                ViewUtils.show(mGoLayout);
                ViewUtils.setText(mGoText, guideInfo.positiveButton);
            } else {
                ViewUtils.setVisibilityState(mGoLayout, View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(guideInfo.negativeButton)) {
                ViewUtils.show(mCancelText);
                ViewUtils.setText(mCancelText, guideInfo.negativeButton);
            } else {
                ViewUtils.setVisibilityState(mCancelText, View.INVISIBLE);
            }
            // An image URL from the card wins. Otherwise the code picks a bundled drawable, and
            // codes without one clear the image with a null URL.
            if (!TextUtils.isEmpty(guideInfo.image)) {
                mImage.bindUrl(guideInfo.image);
            } else if (guideInfo.code == 11) {
                mImage.bindResource(R.drawable.k_block_video, width, width);
            } else if (guideInfo.code == 21) {
                mImage.bindResource(R.drawable.k_block_complete, width, width);
            } else if (guideInfo.code == 14 || guideInfo.code == 15) {
                mImage.bindResource(R.drawable.k_block_max, width, width);
            } else if (guideInfo.code == 22 || guideInfo.code == 23) {
                mImage.bindResource(R.drawable.k_block_last10, width, width);
            } else if (guideInfo.code == 25) {
                mImage.bindResource(R.drawable.k_block_fast, width, width);
            } else if (guideInfo.code == 12 || guideInfo.code == 24) {
                mImage.bindResource(R.drawable.changephotofail, width, width);
            } else {
                mImage.bindUrl((String) null);
            }
            // Codes 11, 12, 24, 14 and 21 set a button icon, and any other code hides it. The
            // video-failure view is hidden for every code.
            if (guideInfo.code == 11) {
                mGoIcon.setBackgroundResource(R.drawable.k_icon_onbtn_camera);
                ViewUtils.hide(mVideoFail);
            } else if (guideInfo.code == 12 || guideInfo.code == 24) {
                mGoIcon.setBackgroundResource(R.drawable.k_icon_onbtn_camera);
                ViewUtils.hide(mVideoFail);
            } else if (guideInfo.code == 14 || guideInfo.code == 21) {
                mGoIcon.setBackgroundResource(R.drawable.k_icon_onbtn_edit);
                ViewUtils.hide(mVideoFail);
            } else {
                ViewUtils.hide(mVideoFail);
                ViewUtils.hide(mGoIcon);
            }
            mImage.setLayoutParams(lp);
            Resources resources = getContext().getResources();
            RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            // A guide card sits as a margined card below the title bar. A block card fills the
            // area with a translucent backdrop and pads its top by 44 dp plus the title bar's top
            // offset. Passing 0 to addRule removes the BELOW rule that guide styling may have set.
            if (guideInfo.isGuide()) {
                fl.leftMargin = ScreenUtils.dpToPx(getContext(), 8);
                fl.rightMargin = ScreenUtils.dpToPx(getContext(), 8);
                fl.bottomMargin = ScreenUtils.dpToPx(getContext(), 16);
                fl.addRule(RelativeLayout.BELOW, R.id.common_title_bar);
                mContainer.setBackgroundResource(R.drawable.k_card_shadow_bg);
                mTitle.setTextColor(resources.getColor(R.color.greycolor_01));
                mDesc.setTextColor(resources.getColor(R.color.greycolor_02));
                mCancelText.setTextColor(resources.getColor(R.color.greycolor_01));
                mContainer.setPadding(0, 0, 0, 0);
            } else {
                fl.leftMargin = 0;
                fl.rightMargin = 0;
                fl.bottomMargin = 0;
                fl.addRule(RelativeLayout.BELOW, 0);
                mContainer.setBackgroundColor(resources.getColor(R.color.transparent_92));
                mTitle.setTextColor(Color.WHITE);
                mDesc.setTextColor(Color.WHITE);
                mCancelText.setTextColor(Color.WHITE);
                mContainer.setPadding(0, ScreenUtils.dpToPx(getContext(), 44) + CommonTitleBar.getTitleTop(), 0, ScreenUtils.dpToPx(getContext(), 16));
            }
            // Setting the params again applies the margin and rule changes made in place above.
            mContainer.setLayoutParams(fl);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Disposes both click subscriptions so that no clicks reach the presenter after unbind.
        DisposableUtils.dispose(goClickSub);
        DisposableUtils.dispose(cancelClickSub);
    }
}

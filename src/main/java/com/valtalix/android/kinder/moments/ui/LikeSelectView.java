/*
 * Shows six emoji in a popup above an anchor view and reports which one the user taps. The popup
 * and its bound views are built on the first show and reused after that. The showing and
 * dismissing flags stop a second show or a second fade-out from starting while one is under way,
 * and every way the popup closes resets both. Opening and closing each run a 200 ms alpha
 * animation. Closing removes the window only once the fade has ended.
 */
package com.valtalix.android.kinder.moments.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.ViewAnimations.SimpleAnimatorListener;

public class LikeSelectView {
    /**
     * Filled by ButterKnife.bind inside show, so these stay null until the first show.
     */
    @BindView(R.id.emoji_like_1)
    View emoji01;
    @BindView(R.id.emoji_like_2)
    View emoji02;
    @BindView(R.id.emoji_like_3)
    View emoji03;
    @BindView(R.id.emoji_like_4)
    View emoji04;
    @BindView(R.id.emoji_like_5)
    View emoji05;
    @BindView(R.id.emoji_like_6)
    View emoji06;
    private PopupWindow popupWindow;
    View rootView;
    private Activity activity;
    private boolean showing;
    private boolean dismissing;
    /**
     * Starts the fade-out before notifying, then reports a 1-based index that matches the view's
     * number, so emoji_like_3 gives 3. A click on any other id, or with no listener set, only
     * closes the popup.
     */
    private View.OnClickListener itemClickListener = v -> {
        dismissAnimated();
        if (this.selectListener != null) {
            switch (v.getId()) {
                case R.id.emoji_like_1: {
                    this.selectListener.onEmojiSelect(1);
                    break;
                }
                case R.id.emoji_like_2: {
                    this.selectListener.onEmojiSelect(2);
                    break;
                }
                case R.id.emoji_like_3: {
                    this.selectListener.onEmojiSelect(3);
                    break;
                }
                case R.id.emoji_like_4: {
                    this.selectListener.onEmojiSelect(4);
                    break;
                }
                case R.id.emoji_like_5: {
                    this.selectListener.onEmojiSelect(5);
                    break;
                }
                case R.id.emoji_like_6: {
                    this.selectListener.onEmojiSelect(6);
                    break;
                }
            }
        }
    };

    private OnEmojiSelectListener selectListener;

    /**
     * Only stores the activity; nothing is inflated until show is called.
     */
    public LikeSelectView(Activity activity) {
        this.activity = activity;
    }

    public void setSelectListener(OnEmojiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View anchor) {
        // Ignores repeat calls while the popup is open or fading, so a double tap on the anchor
        // cannot stack windows or animations.
        if (showing) {
            return;
        }
        showing = true;

        if (popupWindow == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_like_select, null);
            ButterKnife.bind(this, rootView);

            ClickUtils.setOnClickListener(emoji01, itemClickListener);
            ClickUtils.setOnClickListener(emoji02, itemClickListener);
            ClickUtils.setOnClickListener(emoji03, itemClickListener);
            ClickUtils.setOnClickListener(emoji04, itemClickListener);
            ClickUtils.setOnClickListener(emoji05, itemClickListener);
            ClickUtils.setOnClickListener(emoji06, itemClickListener);

            popupWindow = new PopupWindow(rootView, DisplayUtils.dpToPx(336f), DisplayUtils.dpToPx(84f), true);
            // Setting a background drawable lets the focusable popup be closed by touches outside
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
            // Closing by an outside touch or back skips dismissAnimated, so this resets both flags
            // and lets show run again.
            popupWindow.setOnDismissListener(() -> {
                showing = false;
                dismissing = false;
            });
        }

        // Places the popup above the anchor
        int h = -DisplayUtils.dpToPx(84f) - anchor.getMeasuredHeight();
        // Offsets are measured from the anchor's bottom-left corner. y moves up by the popup
        // height plus the anchor height, so the popup sits right on top of the anchor. x moves
        // left by 336 - 92 = 244 dp, so the popup's right edge lands 92 dp right of the anchor's
        // left edge. For an anchor 120 px tall where 84 dp is 252 px, h is -372. The anchor must
        // already be measured.
        int w = -DisplayUtils.dpToPx(336f) + DisplayUtils.dpToPx(92f);
        popupWindow.showAsDropDown(anchor, w, h);

        animateAlpha(true);
    }

    /**
     * Guards against a second tap during the 200 ms fade, which would start another fade and
     * another dismiss.
     */
    private void dismissAnimated() {
        if (dismissing) {
            return;
        }
        dismissing = true;

        animateAlpha(false);
    }

    private void animateAlpha(final boolean isShow) {
        // Always counts from 0 to 1 over 200 ms. For a hide each value is flipped, so alpha runs
        // from 1 to 0, and a value of 0.25 gives 0.75.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            if (!isShow) {
                alpha = 1 - alpha;
            }
            rootView.setAlpha(alpha);
        });
        valueAnimator.start();

        // Only a hide removes the window, and only after the fade has finished.
        if (!isShow) {
            valueAnimator.addListener(new SimpleAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissPopup();
                }

            });
        }
    }

    private void dismissPopup() {
        // Clears both flags before dismiss; the dismiss listener then clears them again, which
        // changes nothing.
        showing = dismissing = false;
        popupWindow.dismiss();
    }

    /**
     * Receives the 1-based number of the tapped emoji, from 1 to 6.
     */
    public interface OnEmojiSelectListener {
        void onEmojiSelect(int index);
    }
}

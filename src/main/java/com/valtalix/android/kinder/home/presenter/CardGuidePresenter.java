/*
 * Shows a guide card over a home card, picking its button text and icon by guideInfo.code, and
 * hides it on an upward fling, on a tap on its action button, or three seconds after show().
 * bind() is the entry point. Its first call creates the presenter on the view, and later calls
 * swap in a new guide and rerun onBind. Either way the card ends hidden until show() or autoShow()
 * makes it visible. The host must forward touches through onTouch for the fling to be detected.
 * hide() drops guideInfo, so show() does nothing until the next bind.
 */
package com.valtalix.android.kinder.home.presenter;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.HandlerUtils;

public class CardGuidePresenter extends Presenter {

    @BindView(R.id.layout_card_guide)
    View mContainer;
    @BindView(R.id.tv_guide_title)
    TextView mTitle;
    @BindView(R.id.tv_guide_desc)
    TextView mDesc;
    @BindView(R.id.iv_guide_img)
    ImageView mImage;
    @BindView(R.id.tv_guide_btn)
    TextView mGoText;

    /**
     * The current guide; null means there is nothing to show, and hide() and clearGuide() reset
     * it.
     */
    BlockGuideInfo guideInfo;
    /**
     * Receives the card actions chosen in onGoClick and the reset request from hide().
     */
    HomeCardView listener;

    /**
     * Built lazily on the first bind with a guide and reused by every later rebind.
     */
    private GestureDetector gestureDetector;

    @Override
    protected void onBind() {
        super.onBind();
        // Without a guide no views are touched and no listeners are set.
        if (guideInfo == null) return;
        // refresh(false) makes the container visible without animation; bind() hides it again
        // right after onBind returns.
        refresh(false);
        // Only guides whose isGuide() is true log a show event when bound.
        if (guideInfo.isGuide()) {
            reportShow();
        }

        // Taps that reach the button while it is not visible are ignored.
        ClickUtils.setOnClickListener(mGoText, v -> {
            if (v.getVisibility() != View.VISIBLE) return;
            onGoClick();
        });
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            if (e1 == null || e2 == null) return false;
                            // A fling that moves farther sideways than vertically is ignored; for
                            // example dx = 80 and dy = 30 returns false.
                            if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())) {
                                return false; // 横滑动
                            }
                            boolean result = false;
                            // A positive e1.getY() - e2.getY() means the finger moved up. The
                            // fling counts only if it travelled more than 20dp and its vertical
                            // speed exceeds 100 pixels per second.
                            if (e1.getY() - e2.getY() > ScreenUtils.dpToPx(20.0F) && Math.abs(velocityY) > 100) { // 上滑
                                // hide swipe bottom guide
                                if (mContainer != null && CardGuidePresenter.this.mContainer.getVisibility() == View.VISIBLE) {
                                    hide();
                                }
                                // The fling is reported as consumed even when the container was
                                // already hidden.
                                result = true;
                            }
                            return result;
                        }
                    });
        }
    }

    /**
     * Passes the event to the fling detector only while the card is visible and the guide is a
     * guide. It always returns false, so the event keeps flowing to the host's other handlers.
     */
    public boolean onTouch(MotionEvent event) {
        if (mContainer.getVisibility() == View.VISIBLE
                && guideInfo.isGuide() && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    public void clearGuide() {
        guideInfo = null;
    }

    /**
     * Posted by show() for the auto-hide, and removed by hide() and by a rebind so a stale timer
     * cannot hide a newer guide.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Cancels any pending auto-hide, drops the guide, hides the container and asks the card
     * listener to reset.
     */
    public void hide() {
        HandlerUtils.removeCallbacks(hideRunnable);
        guideInfo = null;
        ViewUtils.hide(mContainer);
        // Before the first guide arrives the presenter is not created and has no card to reset.
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * Does nothing without a guide, while the card is already visible, or when there is no
     * context. Each show logs an event and schedules hideRunnable after 3000 ms.
     */
    public void show() {
        if (guideInfo == null || isShowing() || getContext() == null) return;
        // Passing true fades the container in.
        refresh(true);
        reportShow();

        // auto-hide after three seconds
        HandlerUtils.postDelayed(hideRunnable, 3 * 1000);
    }

    /**
     * Logs a show event with the guide code under CONTENT.
     */
    private void reportShow() {
        if (guideInfo == null) return;
        Bundle param = new Bundle();
        param.putInt("CONTENT", guideInfo.code);
        EventLogger.logShow("SWAP_PERSON_GUIDECARD", param);
    }

    public boolean isShowing() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Guides with goPay pass their code and both button labels to bindItem. Otherwise code 21
     * calls onSwipedRight, code 24 sets position 3 for guides and 2 for other codes, and any other
     * code only hides the card and logs.
     */
    private void onGoClick() {
        if (guideInfo == null || listener == null) return;
        if (guideInfo.goPay) {
            listener.bindItem(guideInfo.code, guideInfo.positiveButton, guideInfo.negativeButton);
        } else {
            switch (guideInfo.code) {
                case 21:
                    listener.onSwipedRight();
                    break;

                case 24:
                    listener.setPosition(guideInfo.isGuide() ? 3 : 2);
                    break;
            }
        }
        // hide() clears guideInfo, so keep the code for the log
        int code = guideInfo.code;
        hide();
        Bundle param = new Bundle();
        param.putInt("CONTENT", code);
        // TYPE 1 marks the action-button click in the log.
        param.putInt("TYPE", 1);
        EventLogger.logClick("CLICK_SWAP_PERSON_GUIDECARD_ACTION", param);
    }

    /**
     * With no guide or no bound view it falls back to hide(), which also resets the listener.
     */
    private void refresh(boolean animIn) {
        if (guideInfo == null || mContainer == null) {
            hide();
            return;
        }
        if (animIn) {
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.fade_in);
            mContainer.startAnimation(anim);
        }
        ViewUtils.show(mContainer);
        ViewUtils.setTextOrEmpty(mTitle, guideInfo.title);
        ViewUtils.setTextOrEmpty(mDesc, guideInfo.subtitle);
        updateButtonText();
        updateIcon(mImage);

        // The top padding equals CommonTitleBar.getTitleTop(), which keeps the content below the
        // title bar.
        mContainer.setPadding(0, CommonTitleBar.getTitleTop(), 0, 0);
    }

    /**
     * Sets a fixed label for codes 21 and 24. Codes 22 and 23 use a fixed label when goPay is set
     * and the i_known_text resource when it is not. Any other code keeps the previous text.
     */
    private void updateButtonText() {
        if (guideInfo.code == 21) {
            mGoText.setText("马上丰富");
        } else if (guideInfo.code == 22
                || guideInfo.code == 23) {
            if (guideInfo.goPay)
                mGoText.setText("立即获得");
            else
                mGoText.setText(R.string.i_known_text);
        } else if (guideInfo.code == 24) {
            mGoText.setText("重新上传");
        }
    }

    /**
     * Uses the same code groups as updateButtonText; any other code keeps the previous background.
     */
    private void updateIcon(ImageView imageView) {
        if (guideInfo.code == 21) {
            imageView.setBackgroundResource(R.drawable.interpush_icon_edit);
        } else if (guideInfo.code == 22
                || guideInfo.code == 23) {
            imageView.setBackgroundResource(R.drawable.interpush_icon_lastten);
        } else if (guideInfo.code == 24) {
            imageView.setBackgroundResource(R.drawable.interpush_icon_attention);
        }
    }

    public void bind(BlockGuideInfo value,
                     HomeCardView cardView, View view) {
        // A null guide, card or view makes the call a no-op, so the card's visibility is left
        // unchanged.
        if (value == null || cardView == null || view == null) return;
        // The first call wraps value and cardView in a BlockCardData and binds it. Later calls
        // keep the listener from that first call and replace only the guide.
        if (!isCreated()) {
            BlockCardData data = new BlockCardData();
            data.blockData = value;
            data.cardClickListener = cardView;

            create(view);
            bind(new Object[]{data});
        } else {
            HandlerUtils.removeCallbacks(hideRunnable);
            guideInfo = value;
            onBind();
        }
        // The card always ends hidden here, so the caller must call show() or autoShow() to
        // display it.
        ViewUtils.hide(mContainer);
    }

    /**
     * Displays the card only when it is hidden and the current guide's isGuide() is true.
     */
    public void autoShow() {
        if (!isShowing() && guideInfo != null && guideInfo.isGuide())
            show();
    }

    /**
     * Acts only on goPay guides. Both branches drop the guide, and only a visible card is also
     * hidden, which resets the listener.
     */
    public void dismissPayGuide() {
        if (guideInfo == null || !guideInfo.goPay) return;

        if (!isShowing()) {
            clearGuide();
        } else {
            clearGuide();
            hide();
        }
    }
}

/*
 * Turns touch events on a home card into a drag-and-swipe gesture and finishes it with an
 * animation. onTouch follows a gesture from down to up. A move starts a drag only once horizontal
 * travel beats both vertical travel and the slop, while a nested GestureDetector records fling
 * velocity for the up branch to read. During the drag the card from the presenter moves, and
 * rotation, alpha and offset are fed back to the presenter. On up or endTouch, animateCard snaps
 * the card back or throws it off screen and reports through animateOut; touches are ignored while
 * that animation runs or after release clears the presenter.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.presenter.BaseCardView;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.interpolator.OvershootInterpolator2;

public class CardTouchListener implements View.OnTouchListener {
    private static final String TAG = "CardTouchListener";

    /**
     * Cleared by release; onTouch, animateCard and the animator callbacks all check it for null
     * before using it.
     */
    private HomeCardView presenter;
    /**
     * Last accepted move position; zero means no move has been accepted yet in this gesture, which
     * lets the first move sample through unconditionally.
     */
    private float currentY = 0;
    /**
     * Positions of ACTION_DOWN; currentX - downX is the signed drag distance that drives every
     * card transform.
     */
    private float downY = 0;
    private float currentX = 0;
    private float downX = 0;
    /**
     * Set once the gesture is classified as horizontal; dragging becomes true only on the next
     * accepted move, when the card is actually grabbed.
     */
    private boolean swiping = false;
    private boolean dragging = false;
    /**
     * Latched when a move is mostly vertical before swiping starts, so later horizontal moves in
     * the same gesture can no longer start a swipe.
     */
    private boolean verticalScroll;
    private ValueAnimator swipeAnimator;
    /**
     * 2dp converted to pixels; the horizontal travel needed before a swipe can start.
     */
    private int touchSlop;
    /**
     * Time the drag began, 0 when none; a throw after a drag of 100ms or less gets the shorter
     * 100ms animation.
     */
    private long dragStartTime;
    /**
     * When false, throws to the right, and any throw while HomeCardStore reports slides blocked,
     * become snap-backs.
     */
    private boolean canLike = true;

    /**
     * Counts right throws that completed, together with the time of the first one; see the end
     * listener in animateCard.
     */
    private int consecutiveLikes;
    private long firstLikeTime;

    /**
     * Card view captured when the drag starts; the up branch and endTouch animate this view, not
     * whatever the presenter returns later.
     */
    private View touchedView;

    /**
     * Fling velocities in pixels per second, reset to zero on each down so a drag without a fling
     * never counts as one.
     */
    private float flingVelocityX;
    private float flingVelocityY;

    private GestureDetector gestureDetector;

    public CardTouchListener(Context context, HomeCardView presenter) {
        this.presenter = presenter;
        this.touchSlop = ScreenUtils.dpToPx(2);

        // Only onFling has an effect; the other callbacks return false or do nothing.
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger.info(TAG, "onFling->" + velocityX + "," + velocityY);
                // Stored rather than acted on: the detector is fed before the switch in onTouch,
                // so for an up event these values are set before the up branch reads them.
                flingVelocityX = velocityX;
                flingVelocityY = velocityY;
                return false;
            }
        });
    }

    public void release() {
        presenter = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false while swipeAnimator runs means a down during a throw or snap-back is not
        // seen at all.
        if (presenter == null || (swipeAnimator != null && swipeAnimator.isRunning())) {
            return false;
        }

        Logger.info(TAG, "onTouch->" + MotionEvent.actionToString(event.getAction()) + "," + event.getX() + "," + event.getY());
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                verticalScroll = false;
                // A down while still dragging means the previous gesture never delivered its up;
                // endTouch snaps that card back and this down is consumed without starting a new
                // gesture.
                if (dragging) {
                    endTouch();
                    return true;
                } else {
                    flingVelocityX = 0;
                    flingVelocityY = 0;
                    currentY = 0;
                    currentX = 0;
                    dragStartTime = 0;
                    downY = event.getY();
                    downX = event.getX();

                    swiping = false;
                    dragging = false;
                    touchedView = null;
                    Logger.info(TAG, "ACTION_DOWN mProMoveX->" + downX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger.info(TAG, "ACTION_UP->" + currentX + "," + downX);

                boolean handledUpEvent = false;
                if (!swiping) {
                    boolean outOfScope = downY <= ScreenUtils.dpToPx(120) ||
                            downY >= (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(150)) ||
                            downX <= ScreenUtils.dpToPx(40) ||
                            downX >= (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40));

                    if (!outOfScope && (!(Math.abs(currentX - downX) < ScreenUtils.dpToPx(4))
                            || !(Math.abs(currentY - downY) < ScreenUtils.dpToPx(4)))) {
                        if ((currentX == 0) && (currentY == 0)) {
                            // no action is taken here
                        }
                    }
                }
                swiping = false;
                if (dragging) {
                    presenter.setFlipped(false);
                    dragging = false;
                    if (touchedView instanceof BaseCardView) {
                        // A fast horizontal fling forces a throw even below the 20% distance
                        // threshold, e.g. vx = -2000, vy = 300 gives goNext true.
                        boolean goNext = Math.abs(flingVelocityX) > Math.abs(flingVelocityY) && Math.abs(flingVelocityX) > 1500;
                        animateCard(((BaseCardView) touchedView), currentX - downX, goNext, false);
                    }
                    dragStartTime = 0;
                    downY = downX = 0;
                    handledUpEvent = true;
                } else {
                    dragStartTime = 0;
                    downY = downX = 0;
                }
                if (handledUpEvent) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // A sample more than 80dp from the previous x is treated as a jump and dropped,
                // keeping the old position.
                if ((currentX == 0) || (Math.abs(currentX - x) < ScreenUtils.dpToPx(80))) {

                    currentX = x;
                    currentY = event.getY();
                    Logger.info(TAG, "ACTION_MOVE 0->" + currentX);

                    // Moves act only while this listener or the presenter reports a drag in
                    // progress.
                    if (dragging || presenter.isDragging()) {
                        // If vertical travel dominates before a swipe has started, the event is
                        // handed back with false and verticalScroll latches.
                        if (Math.abs(currentY - downY) > Math.abs(currentX - downX) && !swiping) {
                            verticalScroll = true;
                            Logger.info(TAG, "ACTION_MOVE 3");
                            return false;
                        } else if (swiping) {
                            // Half a screen width of travel maps to 1: on a 1080px screen a 270px
                            // drag gives 0.5, so the card turns 7.5 degrees and alpha and offset
                            // get 0.5.
                            float process = (currentX - downX) * 2 / ScreenUtils.getScreenWidth();
                            // The first swiping move grabs the card, marks the presenter selected
                            // and stamps the drag start time.
                            if (!dragging) {
                                Logger.info(TAG, "ACTION_MOVE 44");
                                dragging = true;
                                touchedView = presenter.getCardView();
                                presenter.setSelected(true, true);
                                dragStartTime = System.currentTimeMillis();
                            }
                            presenter.setAlpha(process);
                            touchedView.setRotation(process * 15);
                            touchedView.setTranslationX(currentX - downX);

                            presenter.setOffset(process, false);
                            Logger.info(TAG, "ACTION_MOVE 4");
                            return true;
                        } else if (!verticalScroll
                                && (Math.abs(currentX - downX) > Math.abs(currentY - downY))
                                && Math.abs(currentX - downX) > touchSlop
                                && presenter.getCardView() instanceof BaseCardView) {
                            // animate the swipe
                            swiping = true;
                            // Only the swipe flag is set here; the card is grabbed and moved from
                            // the next accepted move on.
                            Logger.info(TAG, "ACTION_MOVE 5");
                            return true;
                        }
                    } else {
                        Logger.info(TAG, "ACTION_MOVE 2");
                    }
                } else {
                    Logger.info(TAG, "ACTION_MOVE 1->" + currentX);
                }
                break;
        }
        return false;
    }

    public boolean isSwiping() {
        return swiping;
    }

    /**
     * Snaps an active drag back with no forced throw and without the animateOut call (skipCallback
     * true); does nothing when no drag is active.
     */
    public void endTouch() {
        if (dragging) {
            Logger.debug(TAG, "--endTouch----");
            presenter.setFlipped(false);
            dragging = false;
            swiping = false;
            if (touchedView instanceof BaseCardView) {
                animateCard((BaseCardView) touchedView, currentX - downX, false, true);
            }
        }
    }

    public void setCanLike(boolean canLike) {
        Logger.debug(TAG, "setCanLike->" + canLike);
        this.canLike = canLike;
    }

    public boolean getCanLike() {
        return canLike;
    }

    /**
     * Finishes a drag by animating the card's translation magnitude from its release distance to 0
     * (snap back) or to 4/3 of the screen width (throw).
     */
    private void animateCard(final BaseCardView card, float translationX, boolean forceSwipe, boolean skipCallback) {
        if (card != null && presenter != null) {
            if ((swipeAnimator != null) && swipeAnimator.isRunning()) {
                swipeAnimator.cancel();
            }
            float partWidth = ScreenUtils.getScreenWidth() / 2;
            // With a 1080px screen partWidth is 540, so the 0.2 throw threshold is 108px of drag.
            float progress = translationX / partWidth;
            final boolean isRight = progress > 0;
            final boolean requiresCanLike = isRight || HomeCardStore.getInstance().isSlideBlocked();

            boolean goNext = forceSwipe || Math.abs(progress) > 0.2F;

            // A social ban, or a missing canLike where it is required, cancels the throw even when
            // a fling forced it.
            if (KwaiApp.ME.socialBan || (!canLike && requiresCanLike)) {
                goNext = false;
            }
            final boolean finalGoNext = goNext;

            float to = 0;
            Logger.debug(TAG, "doAnim tranX->" + translationX + ", partW->" + partWidth + "," + goNext);
            if (goNext) {
                int tranX = ScreenUtils.getScreenWidth() * 4 / 3;
                to = tranX;
            }
            // Only the magnitude is animated; the update listener restores the sign from isRight.
            swipeAnimator = ValueAnimator.ofFloat(Math.abs(translationX), to);
            final float finalPartWidth = partWidth;
            final float finalTranslationX = translationX;

            swipeAnimator.addUpdateListener((animation) -> {
                if (presenter != null) {
                    float tranX = (float) animation.getAnimatedValue();
                    if (!isRight) {
                        tranX = -tranX;
                    }
                    card.setTranslationX(tranX);
                    // On a snap-back the rotation, offset and alpha follow the translation back to
                    // 0; on a throw only alpha and the presenter rotation move, the latter by how
                    // far the card has gone past the release point.
                    if (!finalGoNext) {
                        card.setRotation((tranX / finalPartWidth) * 15);
                        presenter.setOffset(tranX / finalPartWidth, false);
                        presenter.setAlpha(tranX / finalPartWidth);
                    } else {
                        presenter.setAlpha(tranX / finalPartWidth);
                        presenter.setRotation(tranX - finalTranslationX);
                    }
                }
            });
            if (!goNext) {
                // Overshoot lets the snap-back settle with a bounce; accelerate speeds the throw
                // up off screen.
                swipeAnimator.setInterpolator(new OvershootInterpolator2());
            } else {
                swipeAnimator.setInterpolator(new AccelerateInterpolator());
            }
            swipeAnimator.setDuration(200);
            // A throw after a drag of 100ms or less plays in 100ms instead of 200ms.
            if (dragStartTime > 0 && goNext) {
                int moveTime = (int) (System.currentTimeMillis() - dragStartTime);
                Logger.info(TAG, "doAnim moveTime->" + moveTime);
                if (moveTime <= 100) {
                    swipeAnimator.setDuration(100);
                }
            }
            swipeAnimator.start();

            swipeAnimator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    // Reset so the card view is back at rest whatever the outcome.
                    card.setRotation(0);
                    card.setTranslationX(0);
                    Logger.debug(TAG, "doOnAnimationEnd goNext->" + finalGoNext + "," + skipCallback);
                    if (presenter != null) {
                        if (!skipCallback) {
                            presenter.animateOut(finalGoNext, isRight, card.getActionExtra());
                        }
                        // A ban resets the card; otherwise a missing canLike is reported through
                        // canSwipe with the direction.
                        if (KwaiApp.ME.socialBan) {
                            presenter.resetCard();
                        } else if (!canLike) {
                            presenter.canSwipe(isRight);
                        }
                    }
                    if (isRight && finalGoNext) {
                        // The window opens at the first counted throw; on the 30th, onSwipedLeft
                        // is called only if under 10 seconds have passed, and the count restarts
                        // either way.
                        if (consecutiveLikes == 0) {
                            firstLikeTime = System.currentTimeMillis();
                        }
                        consecutiveLikes++;

                        if (consecutiveLikes == 30) {
                            // 30 likes within 10 seconds
                            if (presenter != null && (System.currentTimeMillis() - firstLikeTime) < 10 * 1000) {
                                presenter.onSwipedLeft();
                            }

                            consecutiveLikes = 0;
                        }
                    }
                }

                @Override
                public void onCancelled(Animator animation) {
                    card.setRotation(0);
                    card.setTranslationX(0);
                    Logger.info(TAG, "doOnAnimationCancel goNext->" + finalGoNext);
                    if (presenter != null) {
                        // Unlike onEnded, this calls animateOut without checking skipCallback,
                        // e.g. when the cancel at the start of animateCard interrupts a running
                        // animation.
                        presenter.animateOut(finalGoNext, isRight, card.getActionExtra());
                    }
                }
            });
        } else {
            Logger.warn(TAG, "doAnim error");
        }
    }

}

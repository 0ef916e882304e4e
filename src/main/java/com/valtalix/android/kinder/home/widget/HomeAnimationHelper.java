/*
 * Runs scripted card animations for the home screen: a demonstration wobble, a throw off screen, a
 * return from off screen, and two static fade-ins. The instance methods share one animator field
 * and do nothing while isAnimating reports true, so only one of them drives a card at a time. Each
 * one updates the card view directly and forwards progress to the presenter through setOffset,
 * setScale or setRotation. The static helpers run their own animators and touch only the view they
 * are given.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.presenter.BaseCardView;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;

public class HomeAnimationHelper {

    private HomeCardView presenter;

    /**
     * Most recently started animator; isAnimating checks it, so a running throw or return blocks
     * new ones.
     */
    private ValueAnimator animator;

    /**
     * Covers the whole four-step guide, including start delays and handoffs between steps, during
     * which isRunning on the current animator is false.
     */
    private boolean animating;

    public HomeAnimationHelper(HomeCardView presenter) {
        this.presenter = presenter;
    }

    public boolean isAnimating() {
        return animating || (animator != null && animator.isRunning());
    }

    public void showActionGuide(final View view, MainThreadAnimatorListener endListener) {
        if (!isAnimating()) {
            animating = true;
            Log.d("HomeAnimationHelper", "showActionGuide->" + view);
            // One unit is 15 degrees of rotation and half a screen width of travel: 0.6 on a
            // 1080px screen gives 9 degrees and 324px.
            final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float tranX = (float) animation.getAnimatedValue();
                    view.setRotation(tranX * 15);
                    view.setTranslationX(tranX * ScreenUtils.getScreenWidth() / 2);
                    presenter.setOffset(tranX, true);
                }
            };
            // Four 700ms linear steps: right to 0.6, back to 0 after 100ms, left to -0.6 after
            // 700ms, back to 0 after 100ms; each step starts from the previous step's end
            // callback.
            startStepAnimator(0, 0.6f, 0, updateListener).addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    startStepAnimator(0.6f, 0, 100, updateListener).addListener(new MainThreadAnimatorListener() {
                        @Override
                        public void onEnded(Animator animation) {
                            startStepAnimator(0, -0.6f, 700, updateListener).addListener(new MainThreadAnimatorListener() {
                                @Override
                                public void onEnded(Animator animation) {
                                    startStepAnimator(-0.6f, 0, 100, updateListener).addListener(new MainThreadAnimatorListener() {
                                        @Override
                                        public void onEnded(Animator animation) {
                                            view.setRotation(0);
                                            view.setTranslationX(0);
                                            // Recorded only when the full sequence finishes;
                                            // animating is cleared last, so the end listener still
                                            // sees the helper as busy.
                                            HomeStore.getInstance().registerGuideShown.set(true);
                                            if (endListener != null) {
                                                endListener.onEnded(animation);
                                            }
                                            animating = false;
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Replaces the shared animator field so isAnimating follows the current step; the delay is
     * applied only when positive.
     */
    private ValueAnimator startStepAnimator(float from, float to, int delay, ValueAnimator.AnimatorUpdateListener updateListener) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(updateListener);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(700);
        if (delay > 0) {
            animator.setStartDelay(delay);
        }
        animator.start();
        return animator;
    }

    public void animateCardOut(final View view, boolean goRight, final boolean scale, final MainThreadAnimatorListener endListener) {
        if (!isAnimating()) {
            // The cast requires the view to be a BaseCardView.
            final BaseCardView card = ((BaseCardView) view);

            // Integer half of the screen width; the throw runs from 0 to 4/3 of the width over
            // 400ms with acceleration.
            final float halfWidth = ScreenUtils.getScreenWidth() / 2;

            animator = ValueAnimator.ofFloat(0, ScreenUtils.getScreenWidth() * 4 / 3);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float tranX = (float) animation.getAnimatedValue();
                    float progress = goRight ? tranX / halfWidth : -tranX / halfWidth;
                    // Within the first half width the card rotates up to 15 degrees and the
                    // presenter gets progress 0 to 1, or 0 to -1 to the left, as scale or offset;
                    // tranX 270 on a 1080px screen gives 7.5 degrees. Past that point the
                    // presenter rotation gets the signed distance beyond half width.
                    if (tranX <= halfWidth) {
                        card.setRotation(progress * 15);
                        if (scale) {
                            presenter.setScale(progress);
                        } else {
                            presenter.setOffset(progress, false);
                        }
                    } else {
                        presenter.setRotation(goRight ? tranX - halfWidth : -(tranX - halfWidth));
                    }
                    card.setTranslationX(goRight ? tranX : -tranX);
                }
            });
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(400);
            animator.start();

            animator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    super.onEnded(animation);
                    card.setRotation(0);
                    card.setTranslationX(0);
                    // Both end and cancel reset the card and call the listener's onEnded, so
                    // callers see one completion either way.
                    if (endListener != null) {
                        endListener.onEnded(animation);
                    }
                }

                @Override
                public void onCancelled(Animator animation) {
                    super.onCancelled(animation);
                    card.setRotation(0);
                    card.setTranslationX(0);
                    if (endListener != null) {
                        endListener.onEnded(animation);
                    }
                }
            });
        }
    }

    /**
     * Brings a card back from 4/3 of the screen width to 0 in 300ms, with offset only and no end
     * listener.
     */
    public void animateCardBack(final View view, boolean goRight) {
        if (!isAnimating()) {
            final BaseCardView card = ((BaseCardView) view);

            final float halfWidth = ScreenUtils.getScreenWidth() / 2;

            animator = ValueAnimator.ofFloat(ScreenUtils.getScreenWidth() * 4 / 3, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float tranX = (float) animation.getAnimatedValue();
                    float progress = goRight ? tranX / halfWidth : -tranX / halfWidth;
                    if (tranX <= halfWidth) {
                        card.setRotation(progress * 15);
                        presenter.setOffset(progress, false);
                    } else {
                        // Past half width the card is held at plus or minus 15 degrees, the value
                        // rotation reaches at half width, so crossing that point causes no jump.
                        card.setRotation((goRight ? 1 : -1) * 15);
                        presenter.setRotation(goRight ? tranX - halfWidth : -(tranX - halfWidth));
                    }
                    card.setTranslationX(goRight ? tranX : -tranX);
                }
            });
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.start();

            animator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    super.onEnded(animation);
                    card.setRotation(0);
                    card.setTranslationX(0);
                }

                @Override
                public void onCancelled(Animator animation) {
                    super.onCancelled(animation);
                    card.setRotation(0);
                    card.setTranslationX(0);
                }
            });
        }
    }

    /**
     * The view slides from half a screen width right back to its place over 420ms after the delay,
     * alpha rising from 0 to 1 and rotation falling from 5 to 0 degrees.
     */
    public static void fadeSlideOut(final View view, int delay) {
        final float halfWidth = ScreenUtils.getScreenWidth() / 2;

        ValueAnimator animator = ValueAnimator.ofFloat(halfWidth, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tranX = (float) animation.getAnimatedValue();
                float progress = tranX / halfWidth;
                view.setRotation(5 * progress);
                view.setTranslationX(tranX);
                view.setAlpha(1 - progress);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(420);
        animator.setStartDelay(delay);
        animator.start();
        // Alpha is zeroed before showing so the view stays invisible until the animator's updates
        // begin.
        view.setAlpha(0);
        ViewUtils.show(view);
    }

    /**
     * Same timing as fadeSlideOut, but only alpha changes, from 0 to 1; position and rotation are
     * left as they are.
     */
    public static void fadeOutView(final View view, int delay) {
        final float halfWidth = ScreenUtils.getScreenWidth() / 2;

        ValueAnimator animator = ValueAnimator.ofFloat(halfWidth, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tranX = (float) animation.getAnimatedValue();
                float progress = tranX / halfWidth;
                view.setAlpha(1 - progress);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(420);
        animator.setStartDelay(delay);
        animator.start();
        view.setAlpha(0);
        ViewUtils.show(view);
    }
}

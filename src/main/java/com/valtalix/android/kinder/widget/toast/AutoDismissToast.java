/*
 * Toast that fades its content in after the first layout, then fades it out after durationMs and
 * cancels itself; it can stay up longer than the platform toast lengths. The constructor inflates
 * the layout with the application context, centers it, changes the window parameters through
 * reflection, and registers the fade-in. showFor sets a new duration and starts keepShowing, which
 * calls show again every second until the dismissed flag is set. cancel sets that flag and clears
 * pending work on both the handler and the view's own queue, ending the repost loop and any
 * waiting fade-out.
 */
package com.valtalix.android.kinder.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.ViewUtils;

import java.lang.reflect.Field;

public class AutoDismissToast extends Toast {

    private View toastView;
    /**
     * Once true it stays true; keepShowing checks it to stop reposting.
     */
    private boolean dismissed;

    private CountdownTimer countdown;//总时长
    /**
     * Delay before the fade-out starts. It is read when the first layout schedules
     * dismissRunnable, so showFor must run before that layout to change it.
     */
    private long durationMs = 2000L;//ms

    private Handler handler = new Handler(Looper.getMainLooper());
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Without the content view there is nothing to animate, so the toast is cancelled at
            // once.
            if (toastView != null) {
                fadeOut(toastView);
            } else {
                cancel();
            }
        }
    };

    protected AutoDismissToast(Context context) {
        // The toast and its root layout are built on the application context rather than the
        // caller's.
        super(context.getApplicationContext());
        super.setView(ViewUtils.inflate(new LinearLayout(context.getApplicationContext()), R.layout.widget_toast_layout));
        super.setGravity(Gravity.CENTER, 0, ScreenUtils.dpToPx(KwaiApp.getAppContext(), 0f));
        toastView = getView().findViewById(R.id.toast_content);
        // If a reflected field is not found, the exception is caught and logged, and the toast
        // keeps the platform's window animation and flags.
        hackWindowParams();
        setupFadeIn();
    }


    public static AutoDismissToast makeText(Context context, CharSequence text, int duration) {
        AutoDismissToast result = new AutoDismissToast(context);

        // Any other value, such as a millisecond count, falls back to LENGTH_LONG.
        if (duration == Toast.LENGTH_LONG || duration == Toast.LENGTH_SHORT) {
            result.setDuration(duration);
        } else {
            result.setDuration(Toast.LENGTH_LONG);
        }

        // The layout must contain a TextView with the platform message id; otherwise setText
        // throws a NullPointerException.
        TextView textView = (TextView) result.getView().findViewById(android.R.id.message);
        textView.setText(text);

        return result;
    }

    public View getToastView() {
        return toastView;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void show() {
        super.show();
    }

    public void showFor(int duration) {
        // 200 ms are kept for the fade-out, so showFor(3000) starts fading 2800 ms after the first
        // layout and the fade ends near 3000 ms.
        this.durationMs = duration - 200;

        // A countdown from an earlier call is cancelled before a new one replaces it.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }

        countdown = new CountdownTimer(duration, 1000L);
        countdown.start();

        keepShowing();
    }

    @Override
    public void cancel() {
        // The flag stops keepShowing, and the two remove calls drop the pending fade-out and any
        // queued repost.
        dismissed = true;
        toastView.removeCallbacks(dismissRunnable);
        handler.removeCallbacksAndMessages(null);
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        super.cancel();
    }


    public void keepShowing() {
        if (dismissed) {
            return;
        }
        show();
        // Each repost comes 1000 ms later and checks dismissed before showing again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keepShowing();
            }
        }, 1000);
    }


    /**
     * Sets the animation and flags of the toast's window through Toast's internal fields.
     */
    private void hackWindowParams() {
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(this);

            Field mParamsField = mTN.getClass().getDeclaredField("mParams");
            mParamsField.setAccessible(true);

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParamsField.get(mTN);
            params.windowAnimations = R.style.Animation_Toast;//动画
            // The window takes neither touches nor focus, so taps reach what lies beneath it, and
            // it may be laid out beyond the screen limits.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // Subclasses change the same params here; this runs only if both reflected fields were
            // found.
            adjustLayoutParams(params);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here; overriding it is the way to change window params beyond the animation and
     * flags set above.
     */
    protected void adjustLayoutParams(WindowManager.LayoutParams params) {
    }

    private void setupFadeIn() {
        ViewTreeObserver viewTreeObserver = toastView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // fade in
                fadeIn(toastView);

                // The listener removes itself after its first call, so the fade-in and the dismiss
                // timer are set up once. The removal method changed name at API 16, hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    toastView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    toastView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Posted on the view's queue rather than the handler, which is why cancel removes
                // it from toastView.
                toastView.postDelayed(dismissRunnable, durationMs);
            }
        });
    }

    private void fadeIn(View view) {
        // Alpha starts at 0, so the 300 ms animation rises from fully transparent.
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    private void fadeOut(View view) {
        view.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cancelling when the 200 ms fade ends removes the toast only once it is
                        // invisible.
                        cancel();
                    }
                })
                .start();
    }

    private class CountdownTimer extends CountDownTimer {

        /**
         * Counts down the full showFor duration in one-second ticks; onTick does nothing.
         */
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            cancel();
        }
    }
}

/*
 * Shows app-wide toasts and tracks the current snackbar. Every public toast call ends in the
 * private showToast. That method cancels the previous toast, removes any still-queued show
 * runnable and posts a new one through HandlerUtils. The runnable displays the toast only if an
 * activity is in the foreground and the current context is an Activity. Messages can also be
 * parked per activity class, and a lifecycle callback shows them on the next resume. show() keeps
 * a weak reference to the snackbar it shows, so getCurrentSnackbar and dismissSnackBar can reach
 * it.
 */
package com.valtalix.android.kinder.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.snackbar.Snackbar;
import com.valtalix.android.kinder.widget.toast.AutoDismissToast;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ToastUtil {

    /**
     * Map key for pending toasts saved without an activity class. Whichever activity resumes next
     * can claim it.
     */
    private static final String NULL_STRING = "emptyString";

    public static final int TYPE_TOAST_HINT = 0;

    /**
     * The last posted show runnable, kept so that a newer request can remove it from the handler
     * before it runs.
     */
    private static Runnable mToastRunnable;

    /**
     * The most recently created toast. It is cancelled when a new toast is requested and is
     * reported by getCurrentToast.
     */
    private static AutoDismissToast mPreToast;

    private static class PendingToast {
        private String message;
    }

    /**
     * Keyed by activity class name. A later save under the same key overwrites the earlier
     * message, so only the last one is shown.
     */
    private static final Map<String, PendingToast> PENDING_ACTIVITY_TOASTS = new ConcurrentHashMap<>();

    static {
        // This runs once when the class loads, so any call that saves a pending toast has already
        // registered these callbacks.
        KwaiApp.getAppContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A toast saved for this exact activity class wins, and the class-less toast is
                // taken only when none exists. Because remove is used, each saved toast shows at
                // most once.
                PendingToast pendingToast = PENDING_ACTIVITY_TOASTS.remove(activity.getClass().getName());
                if (pendingToast == null) {
                    pendingToast = PENDING_ACTIVITY_TOASTS.remove(NULL_STRING);
                }

                if (pendingToast != null) {
                    ToastUtil.showToast(pendingToast.message);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void showToastDelay(final String msg, long delay) {
        // Negative delays are clamped to zero, so the toast is posted right away.
        if (delay <= 0) {
            delay = 0;
        }

        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(msg, Toast.LENGTH_LONG, TYPE_TOAST_HINT);
            }
        }, delay);
    }

    public static void showToastDelay(@StringRes final int resId, long delay) {
        if (delay <= 0) {
            delay = 0;
        }

        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The string resource is resolved when the runnable runs, not when it is
                // scheduled.
                ToastUtil.showToast(KwaiApp.getAppContext().getString(resId), Toast.LENGTH_LONG, TYPE_TOAST_HINT);
            }
        }, delay);
    }

    public static void showToast(final String message) {
        showToast(message, Toast.LENGTH_LONG, TYPE_TOAST_HINT);
    }

    public static void showToast(@StringRes int resId) {
        showToast(KwaiApp.getAppContext().getString(resId), Toast.LENGTH_LONG, TYPE_TOAST_HINT);
    }

    public static void showToast(final String message, int msgType) {
        showToast(message, Toast.LENGTH_LONG, msgType);
    }

    public static void showToast(final String message, final int duration, int msgType) {
        // Only TYPE_TOAST_HINT is handled; any other msgType is silently dropped.
        if (msgType == TYPE_TOAST_HINT) {
            showToast(message, duration, buildToastMaker());
        }
    }

    private static void showToast(final String message, final int duration, final ToastMaker toastMaker) {
        // Null or empty messages return before the previous toast is touched, so they do not
        // cancel it.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (mPreToast != null) {
            mPreToast.cancel();
        }

        // Removing the queued runnable first means rapid repeated calls collapse to the latest
        // message.
        HandlerUtils.HANDLER.removeCallbacks(mToastRunnable);
        try {
            mToastRunnable = new SafeRunnable() {
                @Override
                public void execute() {
                    // These checks run at run time, not at post time. A toast requested while no
                    // activity is in the foreground is discarded, not queued.
                    if (KwaiApp.getActivityContext() == null || !KwaiApp.getActivityContext().isForeground()) {
                        return;
                    }

                    Context context = KwaiApp.getCurrentContext();
                    if (!(context instanceof Activity)) {
                        LogManager.logDebug("ToastUtil", "!(context instanceof Activity)");
                        return;
                    }

                    Log.d("ToastUtil", "toast->" + message + "," + context);
                    // mPreToast is set before the isShowAllowed check, so even a vetoed toast
                    // becomes the one that the next call cancels.
                    mPreToast = toastMaker.createToast(context, message, duration);
                    if (!toastMaker.isShowAllowed()) {
                        mPreToast.cancel();
                    } else {
                        // The two standard Toast constants use show(). Any other duration value is
                        // handed to showFor as a custom duration.
                        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
                            mPreToast.show();
                        } else {
                            mPreToast.showFor(duration);
                        }
                    }
                }
            };

            HandlerUtils.post(mToastRunnable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * A null activity class stores the message under the shared key, so whichever activity resumes
     * next shows it.
     */
    public static void savePendingActivityToast(Class<? extends Activity> activityClass, String message) {
        PendingToast pendingToast = new PendingToast();
        pendingToast.message = message;
        if (activityClass == null) {
            PENDING_ACTIVITY_TOASTS.put(NULL_STRING, pendingToast);
        } else {
            PENDING_ACTIVITY_TOASTS.put(activityClass.getName(), pendingToast);
        }
    }

    @Nullable
    public static AutoDismissToast getCurrentToast() {
        // The toast is returned only while it is not dismissed and still has a view; otherwise the
        // result is null.
        if (mPreToast != null &&
                !mPreToast.isDismissed() &&
                mPreToast.getToastView() != null) {
            return mPreToast;
        }

        return null;
    }

    /**
     * Creates the toast and can veto showing it. The created toast is still recorded as the
     * current one even when it is vetoed.
     */
    public interface ToastMaker {
        AutoDismissToast createToast(Context context, CharSequence text, int duration);
        boolean isShowAllowed();
    }

    /**
     * The default maker builds a plain AutoDismissToast and always allows it to show.
     */
    public static ToastMaker buildToastMaker() {
        return new ToastMaker() {
            @Override
            public AutoDismissToast createToast(Context context, CharSequence text, int duration) {
                return AutoDismissToast.makeText(context, text, duration);
            }

            @Override
            public boolean isShowAllowed() {
                return true;
            }
        };
    }

    //-----------------------------SnackBar Start-------------------------
    private static WeakReference<Snackbar> sCurrentSnackBar;

    public static Snackbar show(final Snackbar snackbar) {
        // Records the snackbar as the current one before showing it, and returns the same instance
        // it was given.
        final Snackbar finalSnackbar = buildFinalSnackbar(snackbar);
        finalSnackbar.show();
        return finalSnackbar;
    }

    private static Snackbar buildFinalSnackbar(Snackbar snackbar){
        // The weak reference lets the snackbar be garbage-collected, after which
        // getCurrentSnackbar returns null.
        sCurrentSnackBar = new WeakReference<>(snackbar);
        return snackbar;
    }

    @Nullable
    public static Snackbar getCurrentSnackbar() {
        return sCurrentSnackBar !=null ? sCurrentSnackBar.get() : null;
    }

    public static void dismissSnackBar() {
        if (getCurrentSnackbar() != null) {
            getCurrentSnackbar().dismiss();
        }
    }

    /**
     * Inflates the slide_play snackbar layout into the parent found from container, then builds a
     * snackbar with the given text and duration.
     */
    private static Snackbar getSnackbar(CharSequence text, int duration, View container) {
        Snackbar.SnackbarLayout err_bar_layout = (Snackbar.SnackbarLayout) ViewUtils.inflate(Snackbar.findSuitableParent(container),
                R.layout.slide_play_snackbar_layout);
        Snackbar snackbar = new Snackbar.Builder().setParent(container).setDuration(duration).setLayout(err_bar_layout).setText(text).build();
        View hintView = snackbar.getView().findViewById(R.id.snackbar_text);

        // Both animators come from the same hintView.animate() call, which returns the view's
        // single ViewPropertyAnimator, so show and hide share one 250 ms animator object.
        snackbar.setShowAnimator(hintView.animate()
                .setDuration(250)
                .setInterpolator(new FastOutSlowInInterpolator()))
                .setHideAnimator(hintView.animate()
                        .setDuration(250)
                        .setInterpolator(new FastOutSlowInInterpolator()))
                .setBackgroundResource(R.drawable.background_round_corner_photos_toast);
        return snackbar;
    }
    //-----------------------------SnackBar End-------------------------
}

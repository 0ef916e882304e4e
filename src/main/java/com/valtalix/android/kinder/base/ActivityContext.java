/*
 * Tracks the app's current activity and whether the app is in the foreground, driven by activity
 * lifecycle callbacks. The current activity is held weakly and replaced on create, start and
 * resume. Pausing the current activity switches to background and resuming it switches back, each
 * switch updating TransientPreferences and posting an event on the default EventBus. A set of
 * activity hash codes, filled on create and emptied on destroy, backs isSingleActivity and
 * isAllClosed.
 */
package com.valtalix.android.kinder.base;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valtalix.android.kinder.TransientPreferences;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.holder.EmptyState;
import com.valtalix.android.kinder.model.holder.EmptyInfo;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

public class ActivityContext implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private WeakReference<Activity> activityRef;
    /**
     * Starts true, so isForeground is false until an activity first resumes.
     */
    private boolean isBackground = true;
    /**
     * Set by the first onActivityCreated; nothing here clears it.
     */
    private boolean hasActivity = false;
    private HashSet<Integer> activityHashes = new HashSet<Integer>();

    @Nullable
    public Activity getCurrentActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public boolean isForeground() {
        return !isBackground;
    }

    /**
     * True only after at least one activity was created and every tracked one has since been
     * destroyed; false at startup before any activity exists.
     */
    public boolean isAllClosed() {
        return hasActivity && activityHashes.size() == 0;
    }

    /**
     * The page the user is on: the page last logged as shown, or with fallbackToActivity and no
     * page logged, the current activity's class name.
     */
    public String getCurrentPage(boolean fallbackToActivity) {
        String page = EventLogger.getCurrentPage();
        Activity activity = getCurrentActivity();
        if (page.isEmpty() && fallbackToActivity && activity != null) {
            return activity.getClass().getSimpleName();
        }
        return page;
    }

    public boolean isSingleActivity() {
        return hasActivity && activityHashes.size() == 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
        hasActivity = true;
        activityHashes.add(activity.hashCode());
        Log.debug("ActivityContext", "onActivityCreated->" + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);

        Log.debug("ActivityContext", "onActivityResumed->" + activity);
        if (getCurrentActivity() == activity) {
            onForeground();
        }
    }

    /**
     * When activity A pauses before B resumes, A is still current, so the app goes to background
     * and posts EmptyState. B's resume then makes B current and posts EmptyInfo. A pause of a
     * non-current activity changes nothing.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (ToastUtil.getCurrentToast() != null) {
            ToastUtil.getCurrentToast().cancel();
        }
        if (getCurrentActivity() == activity) {
            onBackground();
        }
        Log.debug("ActivityContext", "onActivityPaused->" + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityHashes.remove(activity.hashCode());
    }

    /**
     * Only a different activity gets a new WeakReference, so repeated callbacks for the same
     * activity reuse the existing one.
     */
    private void setCurrentActivity(Activity activity) {
        if (activityRef == null || activityRef.get() != activity) {
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    /**
     * Called from onActivityResumed, and also on ON_START when this object observes a Lifecycle;
     * posts EmptyInfo to subscribers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onForeground() {
        Log.debug("ActivityContext", "onForeground");
        isBackground = false;
        TransientPreferences.setAppOnForeground(true);
        EventBus.getDefault().post(new EmptyInfo());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onBackground() {
        Log.debug("ActivityContext", "onBackground");
        isBackground = true;
        TransientPreferences.setAppOnForeground(false);
        EventBus.getDefault().post(new EmptyState());
    }

}

/*
 * Feeds activity and app-level lifecycle events into PushManager. Creation of an allowed activity
 * is forwarded as onActivityResumed and its destruction as onActivityPaused, so PushManager treats
 * an activity as current from creation to destruction rather than per resume. The ON_START and
 * ON_STOP handlers set the config store's background flag and the background-notify setting
 * together on the work handler.
 */
package com.velbeno.gifshow.push;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;

class PushSdkLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise; the isFinishing check skips activities already finishing when the block runs.
        activity.runOnUiThread(() -> {
            if (PushManager.getInstance().getConfig().isActivityAllowed(activity) && !activity.isFinishing()) PushManager.getInstance().onActivityResumed(activity);
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
        if (PushManager.getInstance().getConfig().isActivityAllowed(activity)) PushManager.getInstance().onActivityPaused(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onForeground() {
        // Both updates run on the work handler, so they are ordered with other work posted there
        // instead of running on the caller's thread.
        PushManager.getInstance().getWorkHandler().post(() -> {
            PushManager.getInstance().getConfigStore().setBackground(false);
            PushManager.getInstance().setBackgroundNotifyEnabled(false);
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onBackground() {
        PushManager.getInstance().getWorkHandler().post(() -> {
            PushManager.getInstance().getConfigStore().setBackground(true);
            PushManager.getInstance().setBackgroundNotifyEnabled(true);
        });
    }
}

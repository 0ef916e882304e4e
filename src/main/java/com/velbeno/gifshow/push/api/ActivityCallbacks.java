/*
 * Callbacks told about context readiness, activity creation and destruction, and changes in
 * foreground state, plus a per-context active check.
 */
package com.velbeno.gifshow.push.api;

import android.app.Activity;
import android.content.Context;

public interface ActivityCallbacks {
    boolean isActive(Context context);

    void onContextReady(Context context);

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onAppForeground(boolean isForeground);
}

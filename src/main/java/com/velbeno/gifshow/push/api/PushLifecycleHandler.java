/*
 * Lifecycle hooks for start, delivery of a new Intent, and stop.
 */
package com.velbeno.gifshow.push.api;

import android.content.Intent;

public interface PushLifecycleHandler {

    void onStart();

    void onNewIntent(Intent intent);

    void onStop();

}

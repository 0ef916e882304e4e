/*
 * Holds follow-shot state: an enabled flag and a shot id. reset clears both, then posts
 * FollowShotEvent(1) on the default EventBus.
 */
package com.valtalix.android.kinder.camera.helper.followshot;

import com.valtalix.android.kinder.camera.event.FollowShotEvent;

import org.greenrobot.eventbus.EventBus;

public class FollowShotHelper {
    private boolean enabled;
    private String shotId = "";

    public void reset() {
        enabled = false;
        shotId = "";

        // Posted after the fields are cleared, so a subscriber that reads isEnabled sees false.
        EventBus.getDefault().post(new FollowShotEvent(1));
    }

    public boolean isEnabled() {
        return enabled;
    }
}

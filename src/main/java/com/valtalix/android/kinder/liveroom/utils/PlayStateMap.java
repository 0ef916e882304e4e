/*
 * Tracks a playing or stopped flag for each id, and hasPlaying answers whether any id is currently
 * marked as playing.
 */
package com.valtalix.android.kinder.liveroom.utils;

import java.util.HashMap;
import java.util.Map;

public class PlayStateMap {

    private Map<String, Boolean> statusMap = new HashMap<>();

    public void markPlaying(String id) {
        statusMap.put(id, true);
    }

    public void markStopped(String id) {
        statusMap.put(id, false);
    }

    /**
     * Also true for stopped ids: it only tells whether an id was marked since the last clearAll.
     */
    public boolean hasEntry(String id) {
        return statusMap.containsKey(id);
    }

    public void clearAll() {
        statusMap.clear();
    }

    public boolean hasPlaying() {
        boolean hasPlaying = false;
        for (Boolean status : statusMap.values()) {
            if (status != null && status) {
                hasPlaying = true;
                break;
            }
        }
        return hasPlaying;
    }

}

/*
 * Carries a map of synced sessions plus a flag and a category, all fixed at construction. The
 * instance key is optional, stays null until setInstanceKey runs, and that setter returns this so
 * it can follow new in one expression. Map keys are android.util.Pair, which compare by both
 * parts.
 */
package com.kwai.imsdk.internal.event;

import android.util.Pair;

import com.kwai.imsdk.internal.data.SessionInfo;

import java.util.Map;

/**
 * Sessions synced from the server, keyed by (target type, target), for one conversation category.
 */
public class SetSessionDataEvent {
    public final Map<Pair<Integer, String>, SessionInfo> sessions;
    public final boolean fromOffset;
    public final int category;
    private String instanceKey;

    public SetSessionDataEvent(Map<Pair<Integer, String>, SessionInfo> sessions, boolean fromOffset, int category) {
        this.sessions = sessions;
        this.fromOffset = fromOffset;
        this.category = category;
    }

    public SetSessionDataEvent setInstanceKey(String instanceKey) {
        this.instanceKey = instanceKey;
        return this;
    }

    public String getInstanceKey() {
        return instanceKey;
    }
}

/*
 * Single event constant that carries a tag and an extra payload set through chained setters; the
 * constant is one shared instance, so readers see whatever was last written.
 */
package com.valtalix.android.kinder.business2.video.event;

public enum BehaviorEvent {
    CONFIGURATION_CHANGED;

    private Object mTag;
    private Object mExtra;

    public Object getTag() {
        return mTag;
    }

    public BehaviorEvent setTag(Object tag) {
        this.mTag = tag;
        return this;
    }

    public Object getExtra() {
        return mExtra;
    }

    public BehaviorEvent setExtra(Object extra) {
        this.mExtra = extra;
        return this;
    }
}

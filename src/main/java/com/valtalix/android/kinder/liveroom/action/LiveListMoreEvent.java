/*
 * Immutable event whose only field is the int source type of the list that should load more.
 */
package com.valtalix.android.kinder.liveroom.action;

/**
 * Asks the live list of the given source type to load its next page.
 */
public class LiveListMoreEvent {

    public final int type;

    public LiveListMoreEvent(int type) {
        this.type = type;
    }
}

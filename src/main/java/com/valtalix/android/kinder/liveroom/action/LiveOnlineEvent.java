package com.valtalix.android.kinder.liveroom.action;

/**
 * Posted when the count of new lives or moments may have changed.
 */
public class LiveOnlineEvent {
}

package com.valtalix.android.kinder.liveroom.action;

/**
 * Posted when a "liveOnline" signal arrives: a followed anchor started a live.
 */
public class LiveOnlineAction extends LiveOnlineEvent {
}

/*
 * One process-wide flag; its inverse is posted as a Boolean on EventBusHolder's bus at init and on
 * every setEnabled call.
 */
package com.valtalix.android.kinder.utils;

/**
 * Whether videos may play over mobile data. While the mobile-data check is enabled (the
 * default), they may not; turning it off allows them and tells the players through
 * EventBusHolder.
 */
public class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();

    private boolean enabled = true;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public static void init() {
        // Posts the current value, which is false while the check is still at its default.
        EventBusHolder.getInstance().post(INSTANCE.isMobilePlayAllowed());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Posts even when the value hasn't changed.
        EventBusHolder.getInstance().post(isMobilePlayAllowed());
    }

    public boolean isMobilePlayAllowed() {
        return !enabled;
    }
}

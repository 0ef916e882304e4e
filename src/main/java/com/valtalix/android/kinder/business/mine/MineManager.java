/*
 * A single shared instance that forwards each request to the store owning that data. LiveCallbacks
 * are wrapped into the stores' DataCallback, with success going to onResult and failure to
 * onError. A null callback is passed on as null.
 */
package com.valtalix.android.kinder.business.mine;

import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.pay.PayStore;

/**
 * The "mine" side of the current user: refreshes the own card, the payment list and the message
 * badge, and checks and takes the roaming city. Each result goes to the given callback, which may
 * be null.
 */
public class MineManager {

    private static final MineManager INSTANCE = new MineManager();

    public static MineManager getInstance() {
        return INSTANCE;
    }

    /** Fetches the own card from the network, which also updates the current user. */
    public void refreshUserInfo(LiveCallback callback) {
        HomeCardStore.getInstance().getMyUserInfo(toDataCallback(callback), true);
    }

    public void loadPaymentInfo(LiveCallback callback) {
        PayStore.getInstance().loadPayList(toDataCallback(callback), true);
    }

    /** Asks the IM service for the unread count; the message store updates the badge with it. */
    public void refreshBadge(LiveCallback callback) {
        // The callback is answered right after the request is sent, with null rather than the
        // count.
        MessageStore.getInstance().fetchUnreadCount();
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /** Gives the roaming city info (a RoamCityInfo) to the callback. */
    public void checkRoamCity(LiveCallback callback) {
        SettingStore.getInstance().loadRoamCity(toDataCallback(callback));
    }

    public void changeToRoamCity() {
        // Acts without a callback and without checking the roaming city first.
        SettingStore.getInstance().changeLocation();
    }

    private static DataCallback toDataCallback(LiveCallback callback) {
        // No wrapper is made for a null callback, so the store receives null and no result is
        // delivered.
        return callback == null ? null : new DataCallback() {
            @Override
            public void onDataSuccess(Object object) {
                callback.onResult(object);
            }

            @Override
            public void onDataError(Throwable throwable) {
                callback.onError(throwable);
            }
        };
    }
}

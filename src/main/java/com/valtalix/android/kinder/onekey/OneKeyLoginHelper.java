// Stand-in for the set-up of the carrier one-key sign-in SDK (an outside sign-in service, not
// rebuilt): there is no SDK to start, so init completes at once.
package com.valtalix.android.kinder.onekey;

import android.app.Application;

/**
 * Starts the carrier one-key sign-in at app start; see PhoneOneKeyLoginHelper for its use.
 */
public class OneKeyLoginHelper {
    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static final OneKeyLoginHelper INSTANCE = new OneKeyLoginHelper();

    public interface InitCallback {
        void onComplete();
    }

    public static OneKeyLoginHelper getInstance() {
        return INSTANCE;
    }

    public void init2(Application application, InitCallback callback) {
        // The callback runs at once on the caller's thread, before init2 returns.
        callback.onComplete();
    }
}

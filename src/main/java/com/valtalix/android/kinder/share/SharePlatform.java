/*
 * Describes one share target: a display name and an icon for a picker, an availability test, and
 * share(), which reports the outcome through ShareResultListener.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

public abstract class SharePlatform {
    public abstract String getName(Context context);
    public abstract int getIconRes();
    public abstract boolean isAvailable();

    public abstract void share(Context context, ShareParams params, ShareResultListener listener);

    public interface ShareResultListener {
        void onSuccess();
        void onFailure();
    }
}

/*
 * Base for one share target: supplies icon, priority, display name and an availability check, and
 * share reports its outcome through ShareCallback.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

public abstract class ShareChannel {

    public interface ShareCallback {
        void onSuccess();
        void onFailure();
    }

    public abstract int getIconRes();

    public abstract int getPriority();

    public abstract String getName(Context context);

    public abstract boolean isAvailable();

    public abstract void share(Context context, ShareContent content, ShareCallback callback);

}

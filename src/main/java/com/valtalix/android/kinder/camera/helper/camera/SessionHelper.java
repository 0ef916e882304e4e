/*
 * Keeps one shared instance tied to the context that created it. getInstance returns that instance
 * to every caller, and release clears it only for that same context, compared by identity.
 */
package com.valtalix.android.kinder.camera.helper.camera;

import android.content.Context;

/**
 * The camera page's session: the page that holds it, from its set-up until its release.
 */
public class SessionHelper {

    private static SessionHelper instance;

    private Context owner;

    private SessionHelper(Context context) {
        owner = context;
    }

    /** The page that asks first holds the session until it releases it. */
    public static synchronized SessionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SessionHelper(context);
        }
        return instance;
    }

    /** Ends the session when the given page holds it, so the next page starts a new one. */
    public void release(Context context) {
        synchronized (SessionHelper.class) {
            // The instance == this check stops a stale holder from clearing a newer session.
            // Locking on the class uses the same lock as the static synchronized getInstance.
            if (owner == context && instance == this) {
                owner = null;
                instance = null;
            }
        }
    }
}

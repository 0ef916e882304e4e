package com.valtalix.android.kinder;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker entry application that delegates to AppLike.
 */
public class TinkerApp extends TinkerApplication {

    public TinkerApp() {
        // Must match AppLike's fully qualified name; renaming AppLike breaks startup.
        super(7, "com.valtalix.android.kinder.AppLike");
    }

}

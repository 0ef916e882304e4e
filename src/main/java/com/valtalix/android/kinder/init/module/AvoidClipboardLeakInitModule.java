/*
 * Gets a system service once at application creation, before any activity asks for it.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.Context;

import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Fetches the ClipboardManager once with the application context. Its first fetch keeps the
 * context it was made with, so an activity that fetched it first would leak.
 */
public class AvoidClipboardLeakInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        // The returned manager is thrown away; only the fetch through the application context
        // matters.
        application.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}

// Stand-in for the chat components' global context holder (outside library): the application context set at init.
package com.kwai.chat.components.common.global;

import android.app.Application;
import android.content.Context;

public class GlobalContext {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context;
    }
}

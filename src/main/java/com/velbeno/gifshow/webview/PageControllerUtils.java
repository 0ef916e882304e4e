/*
 * Each of the three static methods has an empty body, so its arguments, including null ones, are
 * ignored and nothing is called on the controller.
 */
package com.velbeno.gifshow.webview;

import android.webkit.ValueCallback;

/**
 * No-op helpers for {@link PageController}.
 */
public abstract class PageControllerUtils {
    public static void resetController(final PageController pageController) {

    }

    public static void setControllerTitle(final PageController pageController, final CharSequence title) {

    }

    public static void resetFileCallbacks(PageController pageController, final ValueCallback uploadMsgs, final ValueCallback uploadMsg) {

    }
}

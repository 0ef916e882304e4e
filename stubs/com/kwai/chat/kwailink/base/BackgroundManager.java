// Stand-in for the long-connection client's foreground/background switch (outside library): the session slows its heartbeat in background.
package com.kwai.chat.kwailink.base;

public class BackgroundManager {
    private static volatile boolean background;

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }

    public static void setBackgroundDelayed(final boolean isBackground, int delay) {
        AppContext.getWorkerThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                background = isBackground;
            }
        }, delay);
    }

    public static boolean isBackground() {
        return background;
    }
}

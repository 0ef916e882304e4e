/*
 * Counts the crashes recorded in this process and, once three have been recorded, schedules the
 * process to kill itself 1.5 seconds later on the app worker thread.
 */
package com.kwai.chat.kwailink.service;

import com.kwai.chat.components.async.handler.ParamRunnable;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.debug.Logger2;

public class SuicideController {

    /**
     * Never reset, so every call from the third onward schedules another kill.
     */
    private static int crashCount = 0;

    public synchronized static void recordCrash() {
        ++crashCount;
        checkSuicide();
    }

    private static void checkSuicide() {
        if (crashCount >= 3) {
            Logger2.error("KLSuicide", "start suicide...");
            AppContext.getWorkerThread().postDelayed(new ParamRunnable() {
                @Override
                public void run(Object param) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 1500);
        }
    }
}

/*
 * Initializes the KSecurity SDK with the app key, secret, product and a device id, then reacts to
 * its callbacks. Error codes reported by the SDK and flags returned by checkEnv after success both
 * funnel into exitApp, which logs an event and kills the process one second later. On success it
 * also stores a signature, the OAID and, asynchronously, a global id into static KwaiApp fields.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.kfree.ISecurityDfpCallback;
import com.kuaishou.android.security.ku.KSException;
import com.kuaishou.android.security.ku.klog.KSecuritySdkILog;
import com.kwai.kanas.DeviceIdUtils;
import com.kwai.kanas.KanasReporter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.preferences.SettingPreferences;
import com.velbeno.utility.Log;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.StringUtils;

public class SecurityInitModule extends BaseInitModule {


    @Override
    public void init(Application application) {
        if (isEnabled()) {
            initSecurity(application);
        }
    }

    /**
     * Uses the cached KwaiApp.DEVICE_ID unless it equals "ANDROID_UNKNOWN". In that case it asks
     * DeviceIdUtils for an id from the app context.
     */
    public String getDeviceId() {
        return !"ANDROID_UNKNOWN".equals(KwaiApp.DEVICE_ID) ? KwaiApp.DEVICE_ID : DeviceIdUtils.getDeviceId(KwaiApp.getAppContext());
    }

    private void initSecurity(Application application) {
        try {
            // ret is only logged, whatever its value. Outcomes reach the app through the callback
            // object or through the KSException caught below.
            int ret = KSecurity.Initialize(application,
                    "YOUR_KSECURITY_APP_KEY",
                    "YOUR_KSECURITY_SECRET",
                    KwaiApp.PRODUCT,
                    getDeviceId(),
                    new KSecuritySdkILog() {
                        @Override
                        public void report(String s, String s1) {
                            Log.debug(tag, "report->" + s + " " + s1);
                        }

                        @Override
                        public void onSeucrityError(KSException e) {
                            //根据需要，主要处理72000、72002、72004、72005 四个错误码
                            int code = e.getErrorCode();
                            String message = e.getMessage();
                            Log.error(tag, "error->" + code + "," + e.getMessage());

                            // Codes are matched as bracketed text inside the message. Under
                            // [72000] both substring checks run, so a message containing both
                            // "emulator" and "debug" schedules exitApp twice. A message with none
                            // of the four codes is only logged.
                            if (message.contains("[72000]")) {
                                if (message.contains("emulator")) {
                                    exitApp("emulator");
                                }

                                if (message.contains("debug")) {
                                    exitApp("debug");
                                }

                            } else if (message.contains("[72002]")) {
                                exitApp("malware");

                            } else if (message.contains("[72004]")) {
                                exitApp("emulator");

                            } else if (message.contains("[72005]")) {
                                exitApp("antidebug");
                            }
                        }

                        @Override
                        public void onSecuriySuccess() {
                            try {
                                Log.debug(tag, "onSecuriySuccess");
                                // An empty checkEnv result skips the environment check but still
                                // computes the signature. If checkEnv throws, atlasSign is skipped
                                // as well, because both share this try.
                                final String ret = KSecurity.checkEnv("1:1:1:1:1");
                                Log.debug(tag, "checkEnv->" + ret);

                                if (!StringUtils.isEmpty(ret)) {
                                    checkEnvResult(ret);
                                }

                                KwaiApp.SECURITY_SIGN = KSecurity.atlasSign(KwaiApp.NAME);
                            } catch (KSException e) {
                                Log.error(tag, "onSecuriySuccess e=" + e);
                            }

                            // These lines sit outside the try, so OAID and the eGid request still
                            // run after a KSException above.
                            KwaiApp.OAID = KSecurity.getOAID();

                            KSecurity.getEGidByCallback(KwaiApp.PRODUCT, new ISecurityDfpCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    // GLOBAL_ID changes only for a non-empty id. checkSpringHit
                                    // runs immediately only if the activity context reports the
                                    // app in the foreground when the callback arrives.
                                    if (!StringUtils.isEmpty(s)) {
                                        KwaiApp.GLOBAL_ID = s;

                                        if (KwaiApp.getActivityContext().isForeground()) {
                                            RequestHelper.checkSpringHit();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int i, String s) {
                                    Log.warn(tag, "eGid fail->" + i + "," + s);
                                }
                            });
                        }
                    });

            Log.warn(tag, "init ret->" + ret);
        } catch (KSException e) {
            Log.error(tag, "KSecurity init failed=" + e.getMessage());
        }
    }

    private void checkEnvResult(String env) {
        // Requires exactly five colon-separated fields; any other count changes nothing. For
        // example, "0:1:0:0:0" stores rootFlag false and exits because the second field is "1".
        // The root field is persisted, and only the second, fourth and fifth fields can trigger an
        // exit.
        String[] resuts = env.split(":");

        if (resuts.length == 5) {
            boolean isROOT = StringUtils.equals("1", resuts[0]);
            boolean isEmulator = StringUtils.equals("1", resuts[1]);
            boolean isHook = StringUtils.equals("1", resuts[2]);
            boolean isMalware = StringUtils.equals("1", resuts[3]);
            boolean isAntiDebug = StringUtils.equals("1", resuts[4]);

            SettingPreferences.getInstance().rootFlag.set(isROOT);
            if (isEmulator || isMalware || isAntiDebug) {
                exitApp(env);
            }
        }
    }

    /**
     * The reason is passed through unchanged, so an exit triggered by checkEnv logs the whole raw
     * result string. SDK_CLOSE is logged only when a KanasReporter instance exists.
     */
    private void exitApp(final String reason) {
        Log.debug(tag, "close: " + reason);
        if (KanasReporter.getInstance() != null) {
            EventLogger.logEvent("SDK_CLOSE", "env", reason);
        }

        // After a 1000 ms delay on the main thread, kills its own process, with System.exit(0)
        // following.
        MainThreadUtils.runDelayed(() -> {
            Log.debug(tag, "exit");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }, 1000L);
    }
}

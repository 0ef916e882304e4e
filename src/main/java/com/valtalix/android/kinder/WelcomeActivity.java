/*
 * Runs the splash screen that drives startup in a fixed order. onCreate stamps launchTime and
 * creates the timer; the privacy agreement is then shown on listed channels until accepted;
 * storage and phone-state permissions are checked or requested; and finally a PeriodicTimer starts
 * with splashDelay. Its tick calls navigateToNext, which picks MainActivity, LoginCoverActivity or
 * LoginSplashActivity from the login, profile and guide state, sets up push for logged-in users,
 * and finishes this activity.
 */
package com.valtalix.android.kinder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.home.LoginCoverActivity;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginSplashActivity;
import com.valtalix.android.kinder.push.PushTokenStore;
import com.valtalix.android.kinder.push.core.PushInitializer;
import com.valtalix.android.kinder.push.core.PushManager;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.utils.PeriodicTimer;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.dialog.PrivacyAgreementDialog;
import com.velbeno.utility.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements PeriodicTimer.TimerListener {
    /**
     * Wall-clock milliseconds of the latest onCreate. The field is static, so each new
     * WelcomeActivity overwrites it.
     */
    public static long launchTime;

    // Channels on which the privacy agreement has to be accepted before startup continues
    private static final List<String> privacyChannels = new ArrayList<>(
            Arrays.asList(new String[]{"default", "oppo", "myapp", "myapp1", "huawei", "xiaomi",
                    "360app", "meizu", "vivo", "baidu", "gionee", "wandoujia"}));
    /**
     * Static, so once the first instance reaches the already-granted path, it stays false for the
     * rest of the process, and later instances keep the 0.2 default delay.
     */
    private static boolean isFirstLaunch = true;

    private PeriodicTimer splashHelper = null;
    private float splashDelay = 0.2f;
    private PrivacyAgreementDialog privacyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTime = System.currentTimeMillis();
        splashHelper = new PeriodicTimer(this);
        showPrivacyIfNeeded();
    }

    private void showPrivacyIfNeeded() {
        String channel = KwaiApp.CHANNEL;
        Logger.error("WelcomeActivity_startup", "channel==" + channel);
        // The channel is lowercased before matching, so "Huawei" matches "huawei". Once the agree
        // listener stores the flag in SettingCache, the first condition is false on later launches
        // and the dialog is skipped.
        if (!SettingCache.getInstance().isPrivacyAgreementAlert() && privacyChannels.contains(channel.toLowerCase()))
        {
            privacyDialog = new PrivacyAgreementDialog(this);
            privacyDialog.setAgreeListener(() -> {
                SettingCache.getInstance().setPrivacyAgreementAlert(true);
                privacyDialog.dismiss();
                requestPermissions();
            });
            privacyDialog.show();
        } else
        {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        try {
            if (!PermissionUtil.checkPermissions((Context) this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE})) {
                // The callback starts the splash whatever the grant result, but only while this
                // activity is alive, since the answer can arrive after it is finishing or
                // destroyed. The return right after skips the isFirstLaunch branch, so sStartTime
                // becomes the delay only when both permissions were already held.
                PermissionUtil
                        .requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE)
                        .subscribeOn(RetrofitSchedulers.ASYNC)
                        .subscribe((granted) -> {
                            if (!isDestroyed() && !isFinishing()) {
                                startSplash();
                            }
                        });
                return;
            }

            if (isFirstLaunch) {
                isFirstLaunch = false;
                if (KwaiApp.sStartTime > 0) {
                    splashDelay = KwaiApp.sStartTime;
                }
            }

            startSplash();
        } catch (Exception e) {
            // If the permission check or request throws, startup still goes on to the splash timer
            // while the activity is alive.
            if (!isDestroyed() && !isFinishing()) {
                startSplash();
            }
        }
    }

    @Override
    protected boolean shouldFitNotch() {
        return true;
    }

    private void startSplash() {
        splashHelper.start(splashDelay);
    }

    @Override
    public void onTick(PeriodicTimer timer) {
        // Stops the timer before navigating. The null check covers a tick that comes after
        // onDestroy has cleared splashHelper.
        if (splashHelper != null) {
            splashHelper.stop();
        }
        navigateToNext();
    }

    private void navigateToNext() {
        try {
            Logger.info("WelcomeActivity_startup", "runToNextActivity");
            EventLogger.reportLaunch(true);

            Intent intent = null;
            // Both conditions must hold for the home path. For example, a logged-in user with an
            // incomplete profile goes to LoginSplashActivity, and KwaiApp.appStartTime is reset to
            // 0. The flag extra is put only on the two home-path intents.
            if (KwaiApp.ME.isLogin() && KwaiApp.ME.isProfileComplete()) {
                initPush();
                if (!HomeStore.getInstance().upVideoGuide.shouldShow()) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    intent = new Intent(this, LoginCoverActivity.class);
                }
                intent.putExtra("flag", 3);
            } else {
                intent = new Intent(this, LoginSplashActivity.class);
                KwaiApp.appStartTime = 0;
            }
            startActivity(intent);
            finish();
            // Called right after startActivity and finish so that the fade animations apply to
            // this transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {

        }
    }

    @Override
    protected void finishToMain() {
        // Overrides the base hook with a no-op on this screen.
        return;
    }

    private void initPush() {
        // On the first run, push is initialized and the token is marked refreshed. After that,
        // PushManager starts only while shouldRegister allows it, and the register count is
        // incremented before each start.
        if (!PushTokenStore.getInstance().hasRefreshed()) {
            PushInitializer.init();
            PushTokenStore.getInstance().markRefreshed();
        } else {
            if (PushTokenStore.getInstance().shouldRegister()) {
                PushTokenStore.getInstance().incrementRegisterTimes();
                PushManager.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("WelcomeActivity_startup", "onDestroy");
        // Clearing the field ends this instance's use of the timer.
        if (splashHelper != null) {
            splashHelper.stop();
            splashHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WelcomeActivity_startup", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("WelcomeActivity_startup", "onPause");
    }

    @Override
    protected String getPageName() {
        return "SPLASH";
    }
}

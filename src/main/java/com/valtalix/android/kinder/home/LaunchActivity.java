/*
 * Decides which screen follows app launch, then finishes itself. Outside the spring period it
 * routes at once. During that period it first asks RequestHelper to check a spring hit, and routes
 * on whichever comes first: the check's callback or a 2-second timeout. The route depends on login
 * and profile state, the spring-hit result and the upload-video guide.
 */
package com.valtalix.android.kinder.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.login.LoginSplashActivity;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.velbeno.utility.MainThreadUtils;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the tag is in place for everything from that call on.
        logTag = "LaunchActivity_startup";
        super.onCreate(savedInstanceState);
        if (!RequestHelper.isSpringPeriod()) {
            startNextActivity();
        } else {
            RequestHelper.setCallback(result -> {
                // The callback removes itself before routing, so it fires at most once.
                RequestHelper.setCallback(null);
                startNextActivity();
            });
            RequestHelper.checkSpringHit();
            // Fallback after 2000 ms. The isFinishing check stops a second launch when the
            // callback has already routed, because startNextActivity ends with finish().
            MainThreadUtils.postDelayed(() -> {
                if (!isFinishing()) {
                    RequestHelper.setCallback(null);
                    startNextActivity();
                }
            }, 2000L);
        }
    }

    private void startNextActivity() {
        Intent intent;
        // Logged-in users with a complete profile go to MainActivity, or to LoginCoverActivity
        // while the video guide should still show. Logged-in users with a spring hit go to
        // MainActivity. Everyone else goes to LoginSplashActivity.
        if (KwaiApp.ME.isLogin() && KwaiApp.ME.isProfileComplete()) {
            if (!HomeStore.getInstance().upVideoGuide.shouldShow()) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, LoginCoverActivity.class);
            }
            RequestHelper.handleSpringLoginOld(true);
        } else if (RequestHelper.isSpringHitNew() && KwaiApp.ME.isLogin()) {
            intent = new Intent(this, MainActivity.class);
            RequestHelper.handleSpringLoginOld(true);
        } else {
            intent = new Intent(this, LoginSplashActivity.class);
        }
        if (getIntent() != null) {
            // Forwards the launch "flag" extra, defaulting to 5 when it is absent, together with
            // the launch data URI, to whichever screen opens next.
            intent.putExtra("flag", getIntent().getIntExtra("flag", 5));
            Logger.d(logTag, "setData ->" + getIntent().getData());
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        // Finishing removes the launch screen, so Back from the next screen does not return here.
        finish();
    }

    /**
     * Overridden with an empty body, so the base class's finish-to-main behaviour does nothing on
     * this screen.
     */
    @Override
    protected void finishToMain() {
    }

}

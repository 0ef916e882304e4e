/*
 * Gates actions behind login and stores the chosen login account. Static tables map login type
 * names to numeric codes and back, with per-type keys and labels. requireLogin and the two
 * Observable methods start a login screen through ActivityLauncher and turn its result code into a
 * callback or a Boolean emission, passing launch errors to the emitter. saveAccountInfo wraps the
 * account with its type code, serializes it with Gson and writes it to the lazily opened "user"
 * preferences.
 */
package com.valtalix.android.kinder.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.account.login.model.AccountDeserializer;
import com.valtalix.android.kinder.account.login.model.LoginAccount;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.login.LoginSplashActivity;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.velbeno.preferences.PreferencesProvider;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Account {
    /**
     * Keyed by the same type names as typeCodes, but PHONE has no entry here or in loginLabels.
     */
    public static final Map<String, String> loginKeys = new HashMap<>();
    public static final Map<String, String> loginLabels = new HashMap<>();
    /**
     * Reverse of typeCodes, so typeNames.get(typeCodes.get("QQ")) gives "QQ"; adding a login type
     * means updating both tables with the same code.
     */
    public static final SparseArray<String> typeNames = new SparseArray<>();
    // login type name -> stored type code
    private static final Map<String, Integer> typeCodes = new HashMap<>();

    static {
        typeCodes.put("PHONE", 0);
        typeCodes.put("WECHAT", 2);
        typeCodes.put("KUAI_SHOU", 1);
        typeCodes.put("QQ", 3);

        loginKeys.put("WECHAT", "bengdi_wechat");
        loginKeys.put("KUAI_SHOU", "bengdi_kuaishou");
        loginKeys.put("QQ", "bengdi_qq");

        loginLabels.put("WECHAT", "微信");
        loginLabels.put("KUAI_SHOU", "快手");
        loginLabels.put("QQ", "QQ");

        typeNames.put(0, "PHONE");
        typeNames.put(2, "WECHAT");
        typeNames.put(1, "KUAI_SHOU");
        typeNames.put(3, "QQ");
    }

    /**
     * Returns true when the login screen had to be launched and false when the user was already
     * logged in, in which case the runnable runs at once.
     */
    public static boolean requireLogin(Context context, Runnable runnable) {
        boolean needLogin;
        if (!KwaiApp.ME.isLogin()) {
            needLogin = true;
            ActivityLauncher.startActivity(context, new Intent(context, LoginSplashActivity.class),
                    (resultCode, data) -> {
                        // The runnable runs only on RESULT_OK, so backing out of login drops the
                        // pending action.
                        if (resultCode == Activity.RESULT_OK
                                && runnable != null) {
                            runnable.run();
                        }
                    });
        } else {
            needLogin = false;
            if (runnable != null) {
                runnable.run();
            }
        }
        return needLogin;
    }

    /**
     * A logged-in user gets true immediately with no screen shown; a context that is not an
     * Activity gets an AccountException error instead of a launch.
     */
    public static Observable<Boolean> loginWithSplash(Context context, String from) {
        if (KwaiApp.ME.isLogin()) {
            return Observable.just(true);
        } else if (!(context instanceof Activity)) {
            return Observable.error(new AccountException("need an activity"));
        } else {
            // Observable.create runs this block per subscription, so the screen opens only on
            // subscribe and again for each new subscriber.
            Observable<Boolean> observable = Observable.create(emitter -> {
                Intent intent = new Intent(context, LoginSplashActivity.class);
                if (!TextUtils.isEmpty(from)) {
                }
                ActivityLauncher.startActivityReporting(context, intent, (resultCode, data) -> {
                    emitter.onNext(resultCode == Activity.RESULT_OK);
                }, LoginErrorRelay.create(emitter)::call);
            });
            return observable;
        }
    }

    public static Observable<Boolean> loginWithPhone(Context context, boolean showHint) {
        // The phone screen opens when the user is already logged in or showHint is set; a
        // logged-out user with showHint false just receives false.
        if (KwaiApp.ME.isLogin() || showHint) {
            if (!(context instanceof Activity)) {
                return Observable.error(new AccountException("need an activity"));
            } else {
                Observable<Boolean> observable = Observable.create(emitter -> {
                    Intent intent = LoginPhoneActivity.buildIntent(context, 1);
                    ActivityLauncher.startActivityReporting(context, intent, (resultCode, data) -> {
                        emitter.onNext(resultCode == Activity.RESULT_OK);
                    }, LoginErrorForwarder.create(emitter)::call);
                });
                return observable;
            }
        }
        return Observable.just(false);
    }

    /**
     * Everything lives under the single "account_info" key, so each save replaces the previous
     * account; apply writes in the background.
     */
    public static void saveAccountInfo(int type, LoginAccount account) {
        AccountInfo info = new AccountInfo();
        info.data = account;
        info.type = type;
        String s = gson.toJson(info);
        getPreferences().edit().putString("account_info", s).apply();
    }

    public static void saveAccountInfo(String type, LoginAccount account) {
        // Unknown names save nothing; for example "WECHAT" is stored as type 2.
        if (typeCodes.containsKey(type)) {
            saveAccountInfo(typeCodes.get(type), account);
        }
    }

    static SharedPreferences preferences;

    private static SharedPreferences getPreferences() {
        // Opened on first use and cached in the static field for later calls.
        if (preferences == null) {
            preferences = PreferencesProvider.obtain(KwaiApp.getAppContext(), "user", 0);
        }
        return preferences;
    }

    /**
     * Static fields initialize in textual order before any static method can run, so gson is ready
     * when saveAccountInfo needs it.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(AccountInfo.class, new AccountDeserializer())
            .create();

    public static class AccountInfo implements Serializable {
        @SerializedName("data")
        public LoginAccount data;

        /**
         * The default 0 is the PHONE code in typeCodes.
         */
        @SerializedName("type")
        public int type = 0;
    }
}

/*
 * During attach, registers a provider that maps preference-helper keys to lazily created
 * SharedPreferences, then creates the current-user object and the push token store. Registration
 * comes first, so later lookups through PreferenceRegistry already find a provider.
 */
package com.valtalix.android.kinder.init.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.smile.annotation.preference.runtime.PreferenceProvider;
import com.smile.annotation.preference.runtime.PreferenceRegistry;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.CurrentUser;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.push.PushTokenStore;
import com.valtalix.android.kinder.storage.preference.PreferenceHelper;

public class PreferenceInitModule extends BaseInitModule {

    @Override
    public void attach(Context context) {
        super.attach(context);
        PreferenceRegistry.register(new PreferenceProvider() {
            // Each instance is built on the first request for its key and reused for every later
            // request.
            private SharedPreferences defaultPrefs;
            private SharedPreferences transientPrefs;

            @Override
            public Object get(String key) {
                return getPreferences(key);
            }

            public SharedPreferences getPreferences(String key) {
                SharedPreferences preferences = null;

                // Both "DefaultPreferenceHelper" and KwaiApp.NAME resolve to the same default
                // store. "TransientPreferenceHelper" gets a separate store named "transient". Any
                // other key, including null, falls through and returns null.
                if ("DefaultPreferenceHelper".equals(key) || KwaiApp.NAME.equals(key)) {
                    if (defaultPrefs == null) {
                        defaultPrefs = new PreferenceHelper(KwaiApp.getAppContext());
                    }
                    preferences = defaultPrefs;
                } else if ("TransientPreferenceHelper".equals(key)) {
                    if (transientPrefs == null) {
                        transientPrefs = new PreferenceHelper(KwaiApp.getAppContext(), "transient");
                    }
                    preferences = transientPrefs;
                }

                return preferences;
            }
        });
        // Assigned after the provider is registered; StartupInitModule later reads KwaiApp.ME for
        // its login and profile checks.
        KwaiApp.ME = new CurrentUser(context);
        PushTokenStore.getInstance(); //初始化pushtokenstore
    }
}

/*
 * Puts the signed-in user in place and removes it through the app's own saveToken, updateUserInfo
 * and logout calls, and resets ButterKnife's click debounce flag by reflection between tests.
 */
package com.valtalix.android.kinder;

import com.valtalix.android.kinder.account.TokenInfo;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.message.MessageManager;

/** The signed-in user the tests put in place the way the app stores one, and the host's click gate. */
public final class TestUser {
    private TestUser() {
    }

    public static void logIn(String userId, String token) {
        TokenInfo info = new TokenInfo();
        info.userId = userId;
        info.token = token;
        // Only userId and token are set; tests that need the IM use TestLinkServer.logIn, which
        // also sets ssecurity.
        KwaiApp.ME.saveToken(info);
    }

    /** Logged in with a complete enough profile for the screens that show it. */
    public static void logIn(String userId, String token, String name, User.Gender gender) {
        logIn(userId, token);
        User me = new User();
        me.userId = userId;
        me.name = name;
        me.gender = gender;
        // The profile goes in after the token and under the same userId, so the screens see one
        // consistent user.
        KwaiApp.ME.updateUserInfo(me);
    }

    /** Logs the user out the way the app does, IM included, so no later test finds a session. */
    public static void logOut() {
        KwaiApp.ME.logout("test");
        MessageManager.getInstance().syncLoginState();
    }

    /**
     * ButterKnife's click debounce is one static flag, set back by a posted runnable: a test that
     * ended right after a click leaves every bound click off until this sets it again.
     */
    public static void enableClicks() throws Exception {
        // getDeclaredField throws if the library has no field by this name, so the calling test's
        // setup fails rather than running with clicks off.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because the field is static.
        enabled.setBoolean(null, true);
    }
}

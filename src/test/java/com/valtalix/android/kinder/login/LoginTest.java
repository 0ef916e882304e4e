/*
 * Drives the login screens under Robolectric against a MockWebServer that answers the pass
 * endpoints and the feed detail call, and returns 404 for anything else. Each test starts the
 * server, which first logs out and forces a wifi network, then opens the splash with the policy
 * box checked and follows one path. The paths are a phone number and SMS code leading to the main
 * screen, or to the profile step for a new user; a one-key login that falls back to the phone
 * screen; and the kwai entry, which ends with nothing asked. The dispatcher records every /pass/
 * call with its body in asked, so tests check both the order and the parameters, and newUser
 * chooses the isNewUser flag in login replies.
 */
package com.valtalix.android.kinder.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.account.CurrentUser;
import com.valtalix.android.kinder.login.fragment.ProfileInputFragment;
import com.valtalix.android.kinder.onekey.PhoneOneKeyLoginHelper;
import com.valtalix.android.kinder.home.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The login landing screen: phone number + code login, registration, one-key and third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * JUnit makes a new instance per test, so each test starts with an empty list; only /pass/
     * calls are added, so the feed detail fetch never counts.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Read on every login reply, so it must be set before the login request is sent; false unless
     * a test sets it.
     */
    private boolean newUser;

    private MockWebServer startServer() throws Exception {
        // Clears any user left over from an earlier test, so isLogin checks start from false.
        KwaiApp.ME.logout("test");
        onWifi();
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/pass/")) {
                    // readUtf8 consumes the request body buffer, so the body is read only here.
                    asked.add(path + " " + request.getBody().readUtf8());
                }
                if (path.startsWith("/pass/kinder/sms/code")) {
                    return new MockResponse().setBody("{\"result\":1}");
                } else if (path.startsWith("/pass/kinder/login/")) {
                    // The reply's kinder.api_st value st-1 is the token the first test expects the
                    // app to store.
                    return new MockResponse().setBody("{\"result\":1,\"isNewUser\":" + newUser + ",\"userId\":\"42\","
                            + "\"passToken\":\"pass-1\",\"kinder.api_st\":\"st-1\",\"ssecurity\":\"sec\"}");
                } else if (path.startsWith("/kinder-server/api/v1/feed/detail")) {
                    // Supplies the profile fields the first test needs for isProfileComplete to be
                    // true after login.
                    return new MockResponse().setBody("{\"result\":0,\"userInfo\":{\"id\":\"42\",\"nickName\":\"Ann\","
                            + "\"gender\":\"f\",\"birthday\":\"1995-07-14\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** The landing screen with the policy agreed to. */
    private static ActivityController<LoginSplashActivity> splash() throws Exception {
        // ButterKnife's click debounce is one static flag, set back by a posted runnable: a test
        // that ended right after a click (its looper reset) leaves every bound click off.
        TestUser.enableClicks();
        // Granted at the launch's permission request, as a person would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // setup runs create, start and resume, so the permission granted above is already in place
        // when the launch asks for it.
        ActivityController<LoginSplashActivity> splash = Robolectric.buildActivity(LoginSplashActivity.class).setup();
        ((CheckBox) splash.get().findViewById(R.id.user_prolicy_cb)).setChecked(true);
        return splash;
    }

    /** Follows the phone entry to the phone screen and types the number, then the code. */
    private static LoginPhoneActivity enterPhoneAndCode(ActivityController<LoginSplashActivity> splash) throws Exception {
        splash.get().findViewById(R.id.fl_enter_phone).performClick();
        // Robolectric only records the started activity, so the phone screen is built by hand from
        // the recorded intent.
        Intent next = startedActivity(LoginPhoneActivity.class);
        assertNotNull(next);
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, next).setup().get();
        // Lets the new screen settle before the number is typed.
        runFor(300);
        ((EditText) phone.findViewById(R.id.phone_input)).setText("13800000000");
        phone.findViewById(R.id.tv_phone_next).performClick();
        // Gives the code request time to be answered and the code page time to appear before the
        // digits are typed.
        runFor(1500);
        // The code page sends the code when its fourth digit is typed.
        ((EditText) phone.findViewById(R.id.view_text)).setText("1234");
        // Leaves time for the login reply and the profile fetch to finish before the test asserts.
        runFor(2000);
        return phone;
    }

    @Test
    public void phoneCodeLoginStoresTokenAndOpensMain() throws Exception {
        MockWebServer server = startServer();
        try {
            ActivityController<LoginSplashActivity> splash = splash();
            LoginPhoneActivity phone = enterPhoneAndCode(splash);

            // Exactly two pass calls in this order: the code request, then the login with that
            // code.
            assertEquals(2, asked.size());
            assertTrue(asked.get(0), asked.get(0).startsWith("/pass/kinder/sms/code")
                    && asked.get(0).contains("phone=13800000000") && asked.get(0).contains("countryCode=%2B86"));
            assertTrue(asked.get(1), asked.get(1).startsWith("/pass/kinder/login/mobileCode") && asked.get(1).contains("smsCode=1234"));
            assertEquals("st-1", KwaiApp.ME.getToken());
            assertTrue(KwaiApp.ME.isLogin() && KwaiApp.ME.isProfileComplete());
            // A fresh CurrentUser built on the activity reports the same token as KwaiApp.ME.
            assertEquals("st-1", new CurrentUser(phone).getToken());
            assertTrue(splash.get().isFinishing() && phone.isFinishing());
            assertNotNull(startedActivity(MainActivity.class));
        } finally {
            // Shutting down and logging out in finally keeps a failed test from leaving a server
            // or a user behind.
            server.shutdown();
            TestUser.logOut();
        }
    }

    @Test
    public void newUserGoesOnToTheProfileStep() throws Exception {
        // Makes the login reply say isNewUser true, so the flow stops at the profile step instead
        // of finishing.
        newUser = true;
        MockWebServer server = startServer();
        try {
            LoginPhoneActivity phone = enterPhoneAndCode(splash());

            assertTrue(KwaiApp.ME.isLogin());
            assertTrue(KwaiApp.ME.isInnerOneDayRegister());
            assertTrue(phone.getSupportFragmentManager().findFragmentByTag("login_profile") instanceof ProfileInputFragment);
            assertFalse(phone.isFinishing());
        } finally {
            server.shutdown();
            TestUser.logOut();
        }
    }

    @Test
    public void oneKeyLoginWithoutCarrierSceneFallsBackToPhoneRegistration() throws Exception {
        MockWebServer server = startServer();
        try {
            // Seeds the one-key helper with a phone number and a carrier token, and the finally
            // block clears them again.
            PhoneOneKeyLoginHelper.getInstance().setForTest("13800000000", "carrier-token", 1);
            LoginSplashActivity splash = splash().get();
            splash.findViewById(R.id.fl_enter_phone).performClick();
            runFor(300);
            // The number shows masked: 13800000000 keeps its first three and last four digits and
            // becomes 138****0000.
            assertEquals("138****0000", ((TextView) splash.findViewById(R.id.phone_tv)).getText().toString());
            splash.findViewById(R.id.login_tv).performClick();
            runFor(300);

            assertNotNull(startedActivity(LoginPhoneActivity.class));
            // The fallback reaches the phone screen without any pass request, so the user stays
            // logged out.
            assertTrue(asked.isEmpty());
            assertFalse(KwaiApp.ME.isLogin());
        } finally {
            // Resets the helper so later tests never see the seeded number.
            PhoneOneKeyLoginHelper.getInstance().setForTest(null, null, 0);
            server.shutdown();
        }
    }

    @Test
    public void cancelledKwaiSignInLeavesTheScreenLoggedOut() throws Exception {
        MockWebServer server = startServer();
        try {
            LoginSplashActivity splash = splash().get();
            splash.findViewById(R.id.login_enter_kwai).performClick();
            runFor(500);

            // After the kwai entry is tapped and nothing comes back, the loading view must be
            // hidden again and the splash must stay open.
            assertEquals(View.GONE, splash.findViewById(R.id.loading).getVisibility());
            assertTrue(asked.isEmpty());
            assertFalse(KwaiApp.ME.isLogin());
            assertFalse(splash.isFinishing());
        } finally {
            server.shutdown();
        }
    }

    /** The host's default network is a mobile one without a subtype name, which no device reports. */
    public static void onWifi() {
        // Sets a connected wifi NetworkInfo with subtype 0 and available true as the active
        // network.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /**
     * Consumes recorded intents up to and including the first one for the type, so a second call
     * for the same type finds none. It returns null once the queue is empty.
     */
    static Intent startedActivity(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Lets the main looper and the app's background threads run for about the given time. */
    public static void runFor(long millis) throws InterruptedException {
        // Steps of 50 ms: a real sleep lets background threads move on while idleFor runs the main
        // looper for the same amount. The count rounds up, so 120 ms runs three steps, or 150 ms.
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

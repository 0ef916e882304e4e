/*
 * Drives the settings screen and the screens it opens against mock servers. The update check must
 * show a dialog with the server's message when an upgrade exists and a toast otherwise. Logout
 * must post a push unbind, end the session and finish the screen. Each row must open its screen,
 * and the location screen must show its result on the main thread and keep picked or saved cities.
 * serve answers checkupdate with the given reply and everything else with result 1. takeRequest
 * skips unrelated start-up requests, and waitFor advances the main looper while real time passes.
 */
package com.valtalix.android.kinder.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.setting.activity.AccountBindActivity;
import com.valtalix.android.kinder.setting.activity.BlackListActivity;
import com.valtalix.android.kinder.setting.activity.LiveSetActivity;
import com.valtalix.android.kinder.setting.activity.MyLocationActivity;
import com.valtalix.android.kinder.setting.activity.NotifySetActivity;
import com.valtalix.android.kinder.setting.activity.SettingActivity;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.velbeno.utility.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Only the checkupdate reply varies between tests; every other path gets result 1.
     */
    private static MockWebServer serve(String checkUpdateReply) throws Exception {
        return TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("system/checkupdate")) {
                    return new MockResponse().setBody(checkUpdateReply);
                }
                return new MockResponse().setBody("{\"result\":1}");
            }
        });
    }

    /** The first request to the path: screens opened before may still send their start-up requests. */
    private static RecordedRequest takeRequest(MockWebServer server, String path) throws InterruptedException {
        RecordedRequest request;
        do {
            // Each wait lasts up to 5 s. When nothing arrives, it returns null, and a caller that
            // reads the URL then throws NullPointerException. Matching uses contains, so any path
            // containing the fragment counts.
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().contains(path));
        return request;
    }

    /**
     * Up to 200 rounds of 25 ms sleep and 25 ms of looper time, about 5 s; on timeout it just
     * returns.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    @Test
    public void updateRowOffersTheServersNewVersionOrSaysThereIsNone() throws Exception {
        // The activity is built before the first server starts, and the same activity is reused
        // for both halves of the test.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MockWebServer server = serve("{\"result\":0,\"can_upgrade\":true,\"ver\":\"9.9.9\",\"ver_code\":999,"
                + "\"ver_msg\":\"Faster cards\",\"download_url\":\"http://127.0.0.1:18631/kinder.apk\"}");
        try {
            activity.findViewById(R.id.siv_setting_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Faster cards", ((TextView) dialog.findViewById(R.id.version_msg_tv)).getText().toString());
            // Besides the dialog, the request itself must have gone to the log-server checkupdate
            // path.
            assertTrue(takeRequest(server, "system/checkupdate").getRequestUrl().encodedPath().endsWith("log-server/api/v1/system/checkupdate"));
        } finally {
            server.shutdown();
        }

        // The second server says no upgrade, so the same row should now show a toast instead of a
        // dialog.
        server = serve("{\"result\":0,\"can_upgrade\":false}");
        try {
            // Clearing earlier toasts first lets the wait see only the toast from this click.
            ShadowToast.reset();
            activity.findViewById(R.id.siv_setting_update).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.no_new_version),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void logoutUnbindsThePushTokenAndLogsTheUserOut() throws Exception {
        TestUser.logIn("42", "t");
        assertTrue(KwaiApp.ME.isLogin());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MockWebServer server = serve("{\"result\":1}");
        try {
            activity.findViewById(R.id.siv_setting_logout).performClick();
            // Logout asks for confirmation first, so the dialog's positive button completes it.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
            waitFor(activity::isFinishing);

            assertTrue(activity.isFinishing());
            assertFalse(KwaiApp.ME.isLogin());
            // The unbind is looked for only after the screen has finished, and its form body must
            // include did=.
            RecordedRequest unbind = takeRequest(server, "/unbind/");
            assertTrue(unbind.getRequestUrl().encodedPath().endsWith("rest/infra/push/token/kinder/unbind/android"));
            assertTrue(unbind.getBody().readUtf8().contains("did="));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aboutRowOpensTheAboutPage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.siv_setting_about).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getData().getPath().endsWith("/html/kinder/app/about/index.html"));
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        TestUser.enableClicks();
        TestUser.logIn("42", "t");
        MockWebServer server = serve("{\"result\":0}");
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // rows and screens are paired by index, so a new row must be added at the same
            // position in both arrays.
            int[] rows = {R.id.siv_setting_bind, R.id.siv_setting_notify, R.id.siv_setting_live, R.id.siv_setting_black};
            Class<?>[] screens = {AccountBindActivity.class, NotifySetActivity.class, LiveSetActivity.class, BlackListActivity.class};
            for (int i = 0; i < rows.length; i++) {
                activity.findViewById(rows[i]).performClick();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
                // Each screen is built from the intent the row started and must not finish during
                // setup.
                Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
                assertFalse(screens[i].getSimpleName(), screen.isFinishing());
            }
        } finally {
            server.shutdown();
            TestUser.logOut();
        }
    }

    /** The location is answered on the location stand-in's thread; the screen shows it on the main thread. */
    @Test
    public void myLocationShowsTheLocationOnTheMainThreadAndListsAPickedCityAgain() throws Exception {
        TestUser.enableClicks();
        TestUser.logIn("42", "t");
        AppConfig.callback = null;
        MockWebServer server = serve("{\"result\":0}");
        try {
            MyLocationActivity activity = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
            TextView current = activity.findViewById(R.id.tv_current_location);
            // Records the thread of every text change. The list is copy-on-write because it is
            // appended on whichever thread writes the text and read on the test thread.
            List<Thread> writers = new CopyOnWriteArrayList<>();
            current.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    writers.add(Thread.currentThread());
                }
            });
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // The permission result is delivered by hand with the request code the screen used;
            // this needs the screen to have requested a permission during setup, otherwise request
            // is null.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(HomeTabsTest.runUntil(() -> !writers.isEmpty()));
            // The label shows current_location_fail, and its first change happened on the main
            // looper's thread.
            assertEquals(activity.getString(R.string.current_location_fail), current.getText().toString());
            assertEquals(Looper.getMainLooper().getThread(), writers.get(0));

            activity.findViewById(R.id.tv_add_location).performClick();
            activity.findViewById(R.id.finish).performClick();
            // The containment check uses RoamCityInfo equality, so this value must match what the
            // add and finish clicks saved.
            RoamCityInfo picked = new RoamCityInfo("110108", "北京", "海淀区", 0);
            assertTrue(SettingCache.getInstance().getRoamCityList().contains(picked));

            // A fresh screen has to read the saved list back. Its single row's label is province
            // and district joined with no separator.
            MyLocationActivity again = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
            ViewGroup cities = again.findViewById(R.id.rg_pick_location);
            assertTrue(HomeTabsTest.runUntil(() -> cities.getChildCount() == 1));
            assertEquals("北京海淀区", ((TextView) cities.getChildAt(0)).getText().toString());
        } finally {
            server.shutdown();
            TestUser.logOut();
        }
    }

    /** A user whose saved city is a picked one finds it checked, and going back changes nothing. */
    @Test
    public void myLocationChecksTheSavedCityAndBackSendsNoChange() throws Exception {
        TestUser.enableClicks();
        TestUser.logIn("64", "t");
        AppConfig.callback = null;
        List<String> changes = new CopyOnWriteArrayList<>();
        // getRoamLocation returns saved city 310104 with its province and district; every setRoam
        // request is recorded as a change.
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("vip/getRoamLocation")) {
                    return new MockResponse().setBody("{\"result\":0,\"roamCode\":\"310104\",\"roamProv\":\"上海\",\"roamCity\":\"徐汇区\",\"roamType\":0}");
                }
                if (request.getPath().contains("vip/setRoam")) {
                    changes.add(request.getPath());
                }
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
        // The controller is kept so finally can pause, stop and destroy the screen before the
        // server goes away.
        ActivityController<MyLocationActivity> controller = Robolectric.buildActivity(MyLocationActivity.class).setup();
        try {
            MyLocationActivity activity = controller.get();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            RadioGroup cities = activity.findViewById(R.id.rg_pick_location);
            // -1 means no radio button is checked, so this waits until the saved city has been
            // selected in the list.
            assertTrue(HomeTabsTest.runUntil(() -> cities.getCheckedRadioButtonId() != -1));
            assertEquals("上海徐汇区", ((TextView) cities.findViewById(cities.getCheckedRadioButtonId())).getText().toString());

            // Back must finish the screen without sending any setRoam request, because the
            // selection was not changed.
            activity.onBackPressed();
            HomeTabsTest.runUntil(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertTrue(changes.toString(), changes.isEmpty());
        } finally {
            controller.pause().stop().destroy();
            server.shutdown();
            TestUser.logOut();
        }
    }
}

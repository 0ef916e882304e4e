/*
 * Runs WebViewActivity under Robolectric. Each test builds an intent with the activity's builder
 * and brings the activity up through setup. It then inspects one of these: the shadow WebView's
 * last loaded URL, the content view's layout height, the cookie manager, or what the JavaScript
 * interface registered as "kinder" shows. The last test instead checks user cards fetched from a
 * mock API server. Work the activity posts to the main thread only runs when a test idles the main
 * looper, so tests idle it before they assert.
 */
package com.valtalix.android.kinder.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.retrofit.ApiHost;
import com.valtalix.android.kinder.url.UrlBuilder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Runs once before any test in the class and puts SoLoader in its test mode before an activity
     * or view under test can reach it.
     */
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Builds, creates, starts and resumes the activity for the given address and returns it;
     * nothing here pauses or destroys it afterwards.
     */
    private static WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.builder(RuntimeEnvironment.getApplication(), url).buildIntent()).setup().get();
    }

    @Test
    public void aPageLoadsItsAddressWithTheStatusBarHeightWhenItHasNoTitleBar() {
        // The ApiHost.PROPERTY system property holds the API host, so this page lives on the app's
        // own host.
        WebViewActivity activity = open(System.getProperty(ApiHost.PROPERTY) + "/html/kinder/app/vip/index.html");

        // The activity adds query parameters to the address it loads. Only the path and the
        // presence of tstmp and statusbar are checked here, not their values.
        Uri loaded = Uri.parse(shadowOf(activity.getWebView()).getLastLoadedUrl());
        assertEquals("/html/kinder/app/vip/index.html", loaded.getPath());
        assertNotNull(loaded.getQueryParameter("tstmp"));
        assertNotNull(loaded.getQueryParameter("statusbar"));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void thePageFitsAboveTheKeyboardWhileItIsOpen() {
        View content = open(UrlBuilder.buildUrl("/html/kinder/app/about/index.html")).findViewById(android.R.id.content);
        // The full height is read before any change, so the test can halve it and later restore
        // it.
        int screenHeight = ShadowDisplay.getDefaultDisplay().getHeight();

        // Shrinking the display to half its height makes the visible area smaller, as an open
        // keyboard does. After a layout pass and an idle looper, the content view must take that
        // exact height, e.g. 1600 becomes 800.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screenHeight / 2);
        content.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screenHeight / 2, content.getLayoutParams().height);

        // Restoring the full height must set the height back to MATCH_PARENT, not to the old pixel
        // value.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screenHeight);
        content.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
    }

    @Test
    public void openingAPageWritesTheAppsCookiesAndKeepsThoseOfOtherSites() {
        // A cookie on an unrelated host is set before the activity opens, so the test can check
        // that opening the page leaves it untouched.
        CookieManager.getInstance().setCookie("https://pages.elsewhere.test", "session=abc");
        open(System.getProperty(ApiHost.PROPERTY) + "/html/kinder/app/vip/index.html");

        // After opening, some cookie must exist for the host checked here, while the other site's
        // cookie keeps its exact value.
        assertNotNull(CookieManager.getInstance().getCookie("api.service.example"));
        assertEquals("session=abc", CookieManager.getInstance().getCookie("https://pages.elsewhere.test"));
    }

    @Test
    public void theScriptBridgeAnswersTheAppsOwnPagesAndNoUnlistedOne() {
        // The same toast payload is sent to both pages, so only the page's address decides whether
        // a toast appears.
        String json = "{\"text\":\"Saved\"}";
        WebViewActivity listed = open(UrlBuilder.buildUrl("/html/kinder/app/about/index.html"));
        ((DefaultJsBridge.DefaultJsInterface) shadowOf(listed.getWebView()).getJavascriptInterface("kinder")).toast(json);
        // The toast is shown through the main looper, so it is idled before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());

        // Clears the recorded toasts, so the null check below sees only what the unlisted page
        // produced.
        ShadowToast.reset();
        WebViewActivity unlisted = open("https://pages.elsewhere.test/page.html");
        ((DefaultJsBridge.DefaultJsInterface) shadowOf(unlisted.getWebView()).getJavascriptInterface("kinder")).toast(json);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast at all means the bridge ignored the call from a host outside the app's list.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aPagesDialogShowsAllThreeButtonsAndAnswersWithTheTappedOne() {
        // The dialog payload names a callback and three buttons; the test expects the second in
        // the negative slot and the third in the neutral slot.
        WebViewActivity activity = open(UrlBuilder.buildUrl("/html/kinder/app/about/index.html"));
        ((DefaultJsBridge.DefaultJsInterface) shadowOf(activity.getWebView()).getJavascriptInterface("kinder")).showDialog(
                "{\"callback\":\"onDialog\",\"title\":\"Rate us\",\"buttons\":[{\"action\":\"rate\",\"text\":\"Rate\"},"
                        + "{\"action\":\"later\",\"text\":\"Later\"},{\"action\":\"never\",\"text\":\"Never\"}]}");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.dialog_negative_button)).getText().toString());
        TextView third = dialog.findViewById(R.id.dialog_neutral_button);
        assertEquals("Never", third.getText().toString());
        // The tapped button's answer goes back to the page as a newly loaded URL, so that URL must
        // contain the action of the tapped button, "never".
        third.performClick();
        assertTrue(shadowOf(activity.getWebView()).getLastLoadedUrl().contains("never"));
    }

    /** A page that asks for one user's card and then another's shows the second user's card. */
    @Test
    public void aPageShowsTheCardOfTheUserItAsksFor() throws Exception {
        // Answers any /feed/detail request with a user whose id and nickname are built from the
        // uid query parameter. So uid 401 yields "User 401" and 402 yields "User 402"; every other
        // path gets a bare success.
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String uid = request.getRequestUrl().queryParameter("uid");
                if (request.getPath().contains("/feed/detail")) {
                    return new MockResponse().setBody("{\"result\":0,\"userInfo\":{\"id\":\"" + uid
                            + "\",\"nickName\":\"User " + uid + "\",\"gender\":\"f\"}}");
                }
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
        HomeTabsTest.logIn();
        // The controller is kept so the finally block can pause, stop and destroy the activity.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.builder(
                RuntimeEnvironment.getApplication(), UrlBuilder.buildUrl("/html/kinder/app/about/index.html")).buildIntent()).setup();
        try {
            WebViewActivity activity = controller.get();
            DefaultJsBridge.DefaultJsInterface bridge =
                    (DefaultJsBridge.DefaultJsInterface) shadowOf(activity.getWebView()).getJavascriptInterface("kinder");
            bridge.showUser("{\"uid\":\"401\"}");
            // runUntil keeps polling until the name view inside user_container shows the expected
            // nickname.
            assertTrue("the first card", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(activity.findViewById(R.id.user_container),
                    R.id.tv_person_name, "User 401") != null));

            bridge.showUser("{\"uid\":\"402\"}");
            assertTrue("the second card", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(activity.findViewById(R.id.user_container),
                    R.id.tv_person_name, "User 402") != null));
        } finally {
            // Teardown sits in finally, so a failed assertion still shuts the server down and logs
            // out before other tests run.
            controller.pause().stop().destroy();
            server.shutdown();
            TestUser.logOut();
        }
    }
}

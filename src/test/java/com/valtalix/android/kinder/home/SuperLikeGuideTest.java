/*
 * Opens MainActivity against a mock server whose feed turns super likes on with none left, then
 * dismisses the VIP alert that appears. It likes the first card, taps through the slide hint and
 * checks the unlock guide: its description lies below its title, and its dim backdrop has the
 * content view's exact size. HomeTabsTest's logIn, runUntil and findText do the login, the waiting
 * and the searching for text.
 */
package com.valtalix.android.kinder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.TestApiServer;
import com.valtalix.android.kinder.TestUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The super-like guide that the home screen shows over the cards once super likes are to unlock.
 * Native graphics give it a sandbox of its own: after an earlier home test in the same sandbox the
 * home's location request (its thread is a static there) goes unanswered, and no cards load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperLikeGuideTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void afterALikeTheUnlockGuideShowsItsWordsOneUnderTheOtherOverADimmedScreen() throws Exception {
        MockWebServer server = TestApiServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/feed/reco")) {
                    // superLike enable true with leftNum 0 is the server state the test puts the
                    // home screen in, and the two feed users give it cards to show.
                    return new MockResponse().setBody("{\"result\":0,\"llsid\":\"7\",\"superLike\":{\"enable\":true,\"leftNum\":0},"
                            + "\"feedInfos\":[{\"userInfo\":{\"id\":\"201\",\"nickName\":\"Ann\",\"gender\":\"f\"}},"
                            + "{\"userInfo\":{\"id\":\"202\",\"nickName\":\"Bea\",\"gender\":\"f\"}}]}");
                }
                // Every other request gets a bare success.
                return new MockResponse().setBody("{\"result\":0}");
            }
        });
        try {
            HomeTabsTest.logIn();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View content = activity.findViewById(android.R.id.content);
            View home = activity.getSupportFragmentManager().findFragmentByTag("home").getView();
            assertTrue(HomeTabsTest.runUntil(() -> HomeTabsTest.findText(home, R.id.tv_person_name_w, "Ann") != null));
            // The alert's cancel text is searched inside the latest dialog's own decor view,
            // because a dialog's views are not under the activity's content.
            String notNow = activity.getString(R.string.vip_alert_cancel);
            assertTrue("the VIP alert", HomeTabsTest.runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && HomeTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_cancel_text, notNow) != null));
            Dialog vip = ShadowDialog.getLatestDialog();
            // The VIP alert is closed through its cancel text before any card is touched.
            HomeTabsTest.findText(vip.getWindow().getDecorView(), R.id.tv_dialog_cancel_text, notNow).performClick();

            View card = HomeTabsTest.findText(home, R.id.tv_person_name_w, "Ann");
            // Climbs from the name to the enclosing CardView, so btn_like is the first card's own
            // like button.
            while (!(card instanceof com.valtalix.android.kinder.home.presenter.CardView)) {
                card = (View) card.getParent();
            }
            card.findViewById(R.id.btn_like).performClick();
            String slide = activity.getString(R.string.home_click_slide_guide);
            // Waits for the slide hint text; its parent view, not the text, is what gets tapped.
            assertTrue(HomeTabsTest.runUntil(() -> HomeTabsTest.findText(content, View.NO_ID, slide) != null));
            ((View) HomeTabsTest.findText(content, View.NO_ID, slide).getParent()).performClick();

            String unlock = activity.getString(R.string.superlike_unlock_title);
            assertTrue("the guide", HomeTabsTest.runUntil(() -> HomeTabsTest.findText(content, R.id.tv_guide_title, unlock) != null));
            View title = HomeTabsTest.findText(content, R.id.tv_guide_title, unlock);
            View desc = HomeTabsTest.findText(content, R.id.tv_guide_desc, activity.getString(R.string.superlike_unlock_desc));
            assertTrue("the description", desc != null);
            // getLocationOnScreen fills x at index 0 and y at index 1, and only y is compared.
            int[] titleAt = new int[2];
            int[] descAt = new int[2];
            title.getLocationOnScreen(titleAt);
            desc.getLocationOnScreen(descAt);
            // The description's top must be at or below the title's bottom; for example, a title
            // at y 400 that is 60 high needs the description at y 460 or lower.
            assertTrue("the description under the title", descAt[1] >= titleAt[1] + title.getHeight());
            View backdrop = content.findViewById(R.id.view_super_guide_bg);
            // The backdrop must match the content view's width and height exactly, so it dims the
            // whole content area.
            assertEquals(content.getWidth(), backdrop.getWidth());
            assertEquals(content.getHeight(), backdrop.getHeight());
        } finally {
            // The user is logged out here because this class has no After hook.
            TestUser.logOut();
            server.shutdown();
        }
    }
}

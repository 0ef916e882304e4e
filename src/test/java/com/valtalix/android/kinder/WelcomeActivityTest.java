/*
 * Drives WelcomeActivity under Robolectric through two launches. In the first, agreement is not
 * yet stored, and the dialog's read-all link opens the policy page while the launcher stays put.
 * In the second, agreement is stored and a logged-in user with a complete profile is sent to
 * MainActivity with push set up. nextStarted polls for a started activity because the launcher's
 * navigation arrives only after posted work.
 */
package com.valtalix.android.kinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.push.PushTokenStore;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher's branches that LauncherTest (first launch, agreeing) does not take. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void noNativeLibraries() {
        // Test mode keeps SoLoader from loading native libraries, which the JVM test host cannot
        // supply; it runs once for the class.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private static Intent nextStarted(Application app) throws InterruptedException {
        Intent next = null;
        // Up to 100 rounds, each sleeping 20 ms of real time for background threads and advancing
        // the paused main looper by 50 ms: about 2 s real and 5 s of looper time before it returns
        // null.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void readingThePrivacyPolicyOpensItAndKeepsTheDialogUntilAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // false means the agreement has not been accepted, so the launcher shows its dialog, which
        // is still false at the end.
        SettingCache.getInstance().setPrivacyAgreementAlert(false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.tv_read_all).performClick();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getData().getPath().endsWith("/html/kinder/app/privacy/index.html"));
        assertTrue(dialog.isShowing());
        // A full polling round that finds nothing shows that the launcher does not go on while the
        // dialog is open.
        assertNull(nextStarted(app));
        assertFalse(activity.isFinishing());
        assertFalse(SettingCache.getInstance().isPrivacyAgreementAlert());
    }

    @Test
    public void aReturningUserGoesHomeAndPushIsSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingCache.getInstance().setPrivacyAgreementAlert(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TestUser.logIn("42", "t");
        KwaiApp.ME.name = "Ann";
        KwaiApp.ME.birthday = "1990-01-01";
        KwaiApp.ME.gender = User.Gender.FEMALE;
        HomeStore.getInstance().upVideoGuide.set(false);
        // Cleared first, so the hasRefreshed check at the end can only pass through this launch.
        PushTokenStore.getInstance().reset();

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(app);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing flag extra fail, just as a wrong value would.
        assertEquals(3, next.getIntExtra("flag", 0));
        assertTrue(activity.isFinishing());
        assertTrue(PushTokenStore.getInstance().hasRefreshed());
    }
}

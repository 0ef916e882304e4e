/*
 * Drives the app's first launch one step at a time. start builds each activity and saves its
 * screen, and runFor advances both real time and the main looper. answerDialog taps the agree
 * button of a showing dialog, and grantPermissions grants a permission request once and delivers
 * the result. The loop then follows the next activity the current one started. The answered field
 * keeps grantPermissions from handling the same request twice, and save drops consecutive repeats,
 * so screens ends up as the order of distinct screens reached.
 */
package com.valtalix.android.kinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part in a first launch, logged out: boots the application the manifest names,
 * starts the launcher activity, lets the app run (its timers, its privacy dialog agreed to, its
 * permission request granted) and follows each activity it starts, saving a PNG of every screen
 * under target/screens. The API hosts point at this machine (surefire's kinder.api.host), where no
 * server listens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    /**
     * Names of saved screens in order, with consecutive repeats dropped; the final assertion
     * compares its toString.
     */
    private final List<String> screens = new ArrayList<>();

    /** This host has no native libraries for Fresco's loader to find. */
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * The last permission request already granted, because the shadow keeps returning the same
     * request until a new one is made.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void firstLaunchGoesThroughPrivacyAndPermissionsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class the manifest names, which this checks.
        assertEquals(TinkerApp.class, app.getClass());

        // The launcher activity is resolved from the app's own package, as a home screen would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        Activity current = start(launcher.setClassName(app, info.activityInfo.name));

        // At most 40 rounds of at least half a second each; the loop ends as soon as the login
        // splash is the current activity.
        for (int step = 0; step < 40 && !(current instanceof com.valtalix.android.kinder.login.LoginSplashActivity); step++) {
            runFor(500);
            answerDialog();
            grantPermissions(app, current);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // An intent for another app (a browser, the settings): this host has none.
                System.out.println("LauncherTest: no app here for " + next);
                next = null;
            }
            if (next != null) {
                current = start(next);
            }
        }
        // A final second of running; save then skips the splash if start already saved it under
        // the same name.
        runFor(1000);
        save(current);
        assertEquals("[WelcomeActivity, LoginSplashActivity]", screens.toString());
        // The app's logs reached its log service, which writes them to its files.
        assertTrue(Files.walk(app.getFilesDir().toPath()).anyMatch(f -> f.toString().endsWith("." + app.getPackageName() + ".log")));
    }

    private Activity start(Intent intent) throws Exception {
        // Only intents with a component get here, since those without one are dropped in the loop.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        runFor(200);
        save(activity);
        return activity;
    }

    /** Lets the main looper and the app's background threads run for about the given time. */
    private static void runFor(long millis) throws InterruptedException {
        // Each 50 ms round sleeps for background threads and advances the main looper by 50 ms:
        // 500 ms is ten rounds.
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Agrees to the privacy dialog the way a person would: a tap on its agree button. */
    private static void answerDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be any dialog; it is clicked only while showing and only if it has
        // the agree button.
        if (dialog != null && dialog.isShowing()) {
            View agree = dialog.findViewById(R.id.tv_agree);
            if (agree != null) {
                agree.performClick();
            }
        }
    }

    private void grantPermissions(Application app, Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        // Permissions are granted in the shadow application before the callback, so a check made
        // inside the callback sees them granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void save(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // The same activity in a row is saved once.
        if (!screens.isEmpty() && screens.get(screens.size() - 1).equals(name)) {
            return;
        }
        screens.add(name);
        View root = activity.getWindow().getDecorView();
        // An activity not yet laid out has zero size, so it is measured and laid out at 1080 by
        // 1920.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by position and class, such as 1-WelcomeActivity.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screens.size() + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

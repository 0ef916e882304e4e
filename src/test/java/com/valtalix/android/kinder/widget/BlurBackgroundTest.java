/*
 * Checks that a BlurBackground built over a shown activity starts a snapshot task, and that once
 * the task ends within five seconds the view holds a blurred bitmap.
 */
package com.valtalix.android.kinder.widget;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BlurBackgroundTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void aBackdropMadeOverAShownActivityGetsItsBlurredSnapshot() throws Exception {
        // visible() attaches the activity's window, so there is something shown to snapshot.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        BlurBackground view = new BlurBackground(activity, null);
        assertNotNull("the snapshot is taken", view.task);
        view.task.get(5, TimeUnit.SECONDS);
        assertNotNull(view.blurredBitmap);
    }
}
